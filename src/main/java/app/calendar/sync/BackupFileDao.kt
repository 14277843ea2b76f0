/*
 * Looks up BackupFile rows in calendarDatabase by directory path and sets the etag on the rows
 * that match both a directory and a file name.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.BackupFile
import me.sysavan.calendar.data.BackupFile_Table
import me.sysavan.calendar.data.db.calendarDatabase

object BackupFileDao {
	@JvmStatic
	fun queryBackupFiles(dirPath: String): List<BackupFile> {
		return SQLite.select().from(BackupFile::class).where(BackupFile_Table.dirPath.eq(dirPath)).queryList(
			calendarDatabase
		)
	}

	/**
	 * 更新同步标签
	 */
	@JvmStatic
	fun updateBackupEtag(dirPath: String, filename: String?, etag: String?) {
		val list =
			SQLite.select().from(BackupFile::class).where(BackupFile_Table.dirPath.eq(dirPath))
				.and(BackupFile_Table.filename.eq(filename)).queryList(
					calendarDatabase
				)
		// Every matching row gets the same etag, including duplicates.
		list.forEach {
			it.etag = etag
		}
		// When nothing matches, no update transaction is run.
		if (list.isNotEmpty()) {
			FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BackupFile::class.java))
				.addAll(list).build().execute(calendarDatabase)
		}
	}
}
