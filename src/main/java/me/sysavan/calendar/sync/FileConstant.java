/*
 * Names for the backup directory layout and backup file format, exposed both as static constants
 * and through getters on a singleton INSTANCE.
 */
package me.sysavan.calendar.sync;

public final class FileConstant {
    public static final FileConstant INSTANCE = new FileConstant();

    public static final String ROOT_DIR = "LeafCalendar";
    /**
     * Built from ROOT_DIR, so it resolves to LeafCalendar/Backups.
     */
    public static final String BACKUPS_PATH = ROOT_DIR + "/Backups";
    public static final String BACKUPS = "Backups";

    public static final String PASSWORD_KEY = "<backup-password-key>";
    public static final String BACKUP_FILE_EXT = ".lbk";
    public static final String BACKUP_FILE_DEFAULT = "0";

    private FileConstant() {
    }

    public final String getBACKUPS_PATH() {
        return BACKUPS_PATH;
    }

    public final String getROOT_DIR() {
        return ROOT_DIR;
    }
}
