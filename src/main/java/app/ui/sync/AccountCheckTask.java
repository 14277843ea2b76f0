/*
 * Coroutine body that checks remote account credentials. It keeps the URL, user and password, and
 * when it runs it builds a fresh RemoteFileSystem from the factory and returns the result of
 * checkAccount. create copies the task for a new continuation, and invoke runs that copy's single
 * step.
 */
package app.ui.sync;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import me.sysavan.calendar.sync.filesystem.RemoteFileSystem;
import me.sysavan.calendar.sync.filesystem.RemoteFileSystemFactory;

public final class AccountCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;
    public final String user;
    public final String password;

    public AccountCheckTask(String url, String user, String password, Continuation completion) {
        // Arity 2 matches the Function2 shape, which takes a scope and a continuation.
        super(2, completion);
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new AccountCheckTask(url, user, password, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AccountCheckTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result carries a failure, this rethrows it before any network work
        // starts.
        ResultKt.throwOnFailure(result);
        RemoteFileSystem fs = RemoteFileSystemFactory.INSTANCE.newInstance();
        return fs.checkAccount(url, user, password);
    }
}
