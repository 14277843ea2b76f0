/*
 * Plays the default alarm ringtone in a loop while at least one alarm still wants sound. Callers
 * send AlarmKey commands, and the list of keys decides when playback ends. An enabled key is
 * stored once per buildKey value and starts playback if nothing is playing. A disabled key removes
 * matching entries and, once none remain, stops the player and the service. A "clear" extra stops
 * playback at once regardless of the list.
 */
package me.sysavan.calendar.service

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.IBinder
import calendar.alarm.notify.AlarmKey

/**
 * 铃声服务，只能通过stopService和onStartCommand来控制
 */
class RingtoneService : Service() {

    /**
     * Keys of alarms still ringing; playback continues until this list is empty.
     */
    private val pendingCommands = mutableListOf<AlarmKey>()
    private var mediaPlayer: MediaPlayer? = null
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.run {
            stop()
            release()
            mediaPlayer = null
        }
        println("onDestroy")
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Clear bypasses pendingCommands and silences every alarm at once.
        val clear = intent?.getBooleanExtra("clear", false) == true
        if (clear) {
            mediaPlayer?.run {
                stop()
                release()
                mediaPlayer = null
            }
            stopSelf()
            return START_STICKY
        }
        val command: AlarmKey? =
            intent?.getParcelableExtra("ringtone_command")
        if (command != null) {
            if (command.enabled) {
                // Keys are compared by buildKey, so a repeated start for the same alarm is stored
                // once and one dismiss removes it.
                if (pendingCommands.find {
                        it.buildKey() == command.buildKey()
                    } == null) {
                    pendingCommands.add(command)
                }
                // Only one player exists, so a second alarm arriving while the sound plays only
                // joins the list.
                if (mediaPlayer == null) {
                    val defaultRingtoneUri =
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                    val player = MediaPlayer()
                    player.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    player.setAudioStreamType(AudioManager.STREAM_ALARM)
                    player.setDataSource(this@RingtoneService, defaultRingtoneUri)
                    player.isLooping = true
                    // prepare() is synchronous, so start() can follow directly.
                    player.prepare()
                    player.start()
                    mediaPlayer = player
                }
            } else {

                // A dismiss for a key that is not in the list still stops the player and the
                // service when the list is already empty.
                pendingCommands.removeAll { it.buildKey() == command.buildKey() }
                if (pendingCommands.isEmpty()) {
                    mediaPlayer?.run {
                        stop()
                        release()
                        mediaPlayer = null
                    }
                    stopSelf()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
