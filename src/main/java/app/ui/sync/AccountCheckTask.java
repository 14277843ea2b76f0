package app.ui.sync;

import e2.w_2;

import me.sysavan.calendar.sync.filesystem.RemoteFileSystem;
import me.sysavan.calendar.sync.filesystem.RemoteFileSystemFactory;

import v1.p_2;

public final class AccountCheckTask extends p1.i_2 implements p_2 {
    public final String url;
    public final String user;
    public final String password;

    public AccountCheckTask(String url, String user, String password, n1.d_2 completion) {
        super(completion);
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Builds a fresh task carrying the same URL and credentials for each run.
     */
    @Override
    public final n1.d_2 create(Object scope, n1.d_2 completion) {
        return new AccountCheckTask(url, user, password, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs on the new instance, never this one, so runs share no state.
        return ((AccountCheckTask) create((w_2) scope, (n1.d_2) completion)).invokeSuspend(i1.h.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a6.f_2.y(result);
        // Each check gets a new remote file system, and its result is returned as is.
        RemoteFileSystem fs = RemoteFileSystemFactory.INSTANCE.newInstance();
        return fs.checkAccount(url, user, password);
    }
}
