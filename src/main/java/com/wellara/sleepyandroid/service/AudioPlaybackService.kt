/*
 * Runs sleep sounds in a foreground service built around a single MediaPlayer that loops whatever
 * was loaded last. Start commands with an action extra call resumePlayback, pausePlayback or
 * stopPlayback, while the binder, the timer receiver and the player listeners are handed this
 * service. Loads run in coroutines on a background scope and are marked by the loading flag.
 * resumeOnFocus, the foreground flag and the stored focus request or listener are shared across
 * these paths. onCreate must create and configure the player before any of them run, and onDestroy
 * cancels pending loads before releasing it.
 */
package com.wellara.sleepyandroid.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import app.media.AudioFocusListener
import app.media.CompletionListener
import app.media.ErrorListener
import app.media.LoadSourceCoroutine
import app.media.PlaybackAction
import app.media.PlaybackBinder
import app.media.PrepareMediaCoroutine
import app.media.PreparedListener

import com.wellara.sleepyandroid.ui.MainActivity

import compat.ActionCompat

import receivers.TimerCompleteReceiver

import playback.PlaybackCallback

import androidx.collection.ArraySet

import com.wellara.sleepyandroid.R

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AudioPlaybackService : Service() {

    /**
     * Created once in onCreate and released in onDestroy; stopPlayback resets it rather than
     * replacing it, so the same instance serves every load.
     */
    lateinit var mediaPlayer: MediaPlayer
    lateinit var audioManager: AudioManager
	@JvmField
	var soundName: String = ""
    @JvmField
    var fileName: String = ""
    @JvmField
    var playbackPosition: Int = 0
    @JvmField
    var callback: PlaybackCallback? = null
    /**
     * resumePlayback refuses to start while this is false; playSound and playUrl clear it at the
     * start of every load.
     */
    @JvmField
    var resumeOnFocus: Boolean = false
    /**
     * Replaced on every request on API 26 and later, so abandonAudioFocus releases only the most
     * recent one.
     */
    var audioFocusRequest: AudioFocusRequest? = null
    // Before API 26 focus is abandoned with the listener it was requested with.
    var audioFocusListener: AudioFocusListener? = null
    /**
     * Set just before a load coroutine is launched. playSound clears it and starts over, while
     * playUrl returns without doing anything while it is set.
     */
    @JvmField
    var loading: Boolean = false
    
    // 绑定器和状态标志
    val binder = PlaybackBinder(this)
    /**
     * Guards against repeated startForeground calls; stopPlayback clears it when it leaves the
     * foreground.
     */
    @JvmField
    var foregroundStarted: Boolean = false
    
    // 协程作用域
    val playbackScope = CoroutineScope(Dispatchers.Default);

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	val timerReceiver = TimerCompleteReceiver(1, this);

    override fun onCreate() {
        super.onCreate()
        mediaPlayer = MediaPlayer()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The player must exist before setupPlayer configures it.
        setupPlayer()
        
        // 创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance: the playback notification shows without sound or a pop-up.
            val channel = NotificationChannel("sleep_well_audio_channel", "音频播放", NotificationManager.IMPORTANCE_LOW)
            channel.setDescription("睡眠音频播放控制")
            channel.setShowBadge(false)
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
        
        // 注册广播
        val intentFilter = IntentFilter("com.sleepwell.TIMER_COMPLETE").apply {
            // Inside apply, this is the filter, so registration happens while the filter is being
            // built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only this app sends the timer broadcast.
                registerReceiver(timerReceiver, this, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(timerReceiver, this)
            }
        };
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 立即启动前台服务
        if (!foregroundStarted) {
            // The notification is shown before the action is handled, so the foreground call is
            // made on every start, including ones without an action.
            startForegroundNotification(buildNotification())
        };
        
		intent?.getStringExtra("action")?.let {
			// The extra must be the exact name of a PlaybackAction constant, because valueOf
			// throws for any other string.
			when (PlaybackAction.valueOf(it)) {
				PlaybackAction.PLAY -> resumePlayback()
				PlaybackAction.PAUSE -> pausePlayback()
				PlaybackAction.STOP -> stopPlayback()
			}
		};
        
        // A sticky service may be restarted with a null intent, which the safe call above skips.
        return START_STICKY
    }
    
    override fun onBind(intent: Intent?): IBinder? = binder
    
    /**
     * Returns false if the player is already playing, if resumeOnFocus is false, or if focus is
     * refused. It returns true only once start has run and listeners have been told.
     */
    fun resumePlayback():Boolean{//恢复播放
		try {
			// 检查是否可以恢复播放
			if (!::mediaPlayer.isInitialized || mediaPlayer.isPlaying) {
				return false
			};
			
			if (!resumeOnFocus) {
				return false
			};
			
			// 请求音频焦点
			if (!requestAudioFocus()) {
				return false
			};
			
			try {
				mediaPlayer.start();
				
				// 恢复播放时确保前台服务状态
				if (!foregroundStarted) {
					// stopPlayback leaves the foreground, so a later resume has to enter it again.
					startForegroundNotification(buildNotification())
				};
				
				callback?.onPlay()
				updateNotification();
				
				return true
			} catch (e: Exception) {
				Log.e("AudioService", "恢复播放失败: ${e.message}")
				return false
			}
		} catch (e: Exception) {
			Log.e("AudioService", "恢复播放失败: ${e.message}")
			return false
		}
	}
    
    // 启动前台服务并显示通知
    fun startForegroundNotification(notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34, a media playback type must be given here. The id 1001 is shared with
            // updateNotification, so later posts replace this notification.
            startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
			// 标准方式
			startForeground(1001, notification)
        };
        
        foregroundStarted = true
    };
    
    /**
     * Builds the low-priority, ongoing playback notification. Its title is fixed, its text is the
     * current sound name, and tapping it opens MainActivity.
     */
    fun buildNotification(): Notification {
        // 创建点击通知时跳转到应用的Intent
        val pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        );
        val actions = ArrayList<Any>()
        val persons = ArrayList<Any>()
        val invisibleActions = ArrayList<Any>()
        val notification = Notification()
        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = Notification.STREAM_DEFAULT
        val people = ArrayList<String>()
        
        var title: CharSequence = "正在播放"
        if ("正在播放".length > 5120) {
            title = "正在播放".subSequence(0, 5120)
        }
        var name = soundName
        var text: CharSequence = name
        // An empty sound name shows as Sleepy: soundName "" gives the text "Sleepy", and any
        // longer name is cut to 5120 characters.
        if (name.length == 0) {
            name = "Sleepy"
            text = name
        }
        if (name.length > 5120) {
            text = name.subSequence(0, 5120)
        }
        notification.icon = R.drawable.ic_notification
        // Ongoing and only alert once, which the builder reads back below.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
        ArrayList<Any>()
        val extras = Bundle()
        val sdkInt = Build.VERSION.SDK_INT
        // On API 26 and later, the builder is tied to the channel created in onCreate.
        val builder: Notification.Builder = if (sdkInt >= Build.VERSION_CODES.O) {
            Notification.Builder(this, "sleep_well_audio_channel")
        } else {
            Notification.Builder(this)
        }
        builder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView).setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setAutoCancel((notification.flags and Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
            .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(pendingIntent)
            .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags and Notification.FLAG_HIGH_PRIORITY) != 0)
            .setNumber(0).setProgress(0, 0, false)
        builder.setLargeIcon(null as Bitmap?)
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW)
        val actionIterator = actions.iterator()
        if (actionIterator.hasNext()) {
            ActionCompat.consume(actionIterator.next())
            throw NullPointerException()
        }
        builder.setShowWhen(true)
        builder.setLocalOnly(false)
        builder.setGroup(null)
        builder.setSortKey(null)
        builder.setGroupSummary(false)
        builder.setCategory(null)
        builder.setColor(Notification.COLOR_DEFAULT)
        builder.setVisibility(Notification.VISIBILITY_PUBLIC)
        builder.setPublicVersion(null)
        builder.setSound(notification.sound, notification.audioAttributes)
        val personList: List<String>
        if (sdkInt < Build.VERSION_CODES.P) {
            val size = persons.size
            val converted = ArrayList<String>(size)
            val personIterator = persons.iterator()
            if (personIterator.hasNext()) {
                ActionCompat.consume(personIterator.next())
                throw NullPointerException()
            }
            val convertedSize = converted.size
            val total = people.size + convertedSize
            val merged = ArraySet<String>(total)
            merged.addAll(converted)
            merged.addAll(people)
            personList = ArrayList<String>(merged)
        } else {
            personList = people
        }
        if (!personList.isEmpty()) {
            for (person in personList) {
                builder.addPerson(person)
            }
        }
        val carExtras: Bundle?
        if (invisibleActions.size > 0) {
            carExtras = Bundle()
            var carBundle = carExtras.getBundle("android.car.EXTENSIONS")
            if (carBundle == null) {
                carBundle = Bundle()
            }
            val carBundleCopy = Bundle(carBundle)
            val actionsBundle = Bundle()
            if (invisibleActions.size > 0) {
                0.toString()
                ActionCompat.consume(invisibleActions[0])
                Bundle()
                throw NullPointerException()
            }
            carBundle.putBundle("invisible_actions", actionsBundle)
            carBundleCopy.putBundle("invisible_actions", actionsBundle)
            carExtras.putBundle("android.car.EXTENSIONS", carBundle)
            extras.putBundle("android.car.EXTENSIONS", carBundleCopy)
        } else {
            carExtras = null
        }
        val sdkVersion = Build.VERSION.SDK_INT
        builder.setExtras(carExtras)
        builder.setRemoteInputHistory(null as Array<CharSequence>?)
        if (sdkVersion >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
            builder.setSettingsText(null)
            builder.setShortcutId(null)
            builder.setTimeoutAfter(0L)
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
            if (!TextUtils.isEmpty("sleep_well_audio_channel")) {
                // Once a channel is used, its settings govern sound, lights and vibration, so the
                // per-notification values are cleared here.
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
            }
        }
        if (sdkVersion >= Build.VERSION_CODES.P) {
            val personIterator = persons.iterator()
            if (personIterator.hasNext()) {
                ActionCompat.consume(personIterator.next())
                throw NullPointerException()
            }
        }
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            builder.setAllowSystemGeneratedContextualActions(true)
            builder.setBubbleMetadata(null)
        }
        return builder.build()
    }
    
    fun updateNotification() {
        // The notification is reposted only while playing, so after pausePlayback the posted
        // notification stays as it was.
        if (isMediaPlaying()) {
            val notification = buildNotification()
            getSystemService(NotificationManager::class.java)!!.notify(1001, notification)
        }
    }
    
    // 设置播放器
    fun setupPlayer() {
		mediaPlayer.apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            )
            // Looping repeats the sound until it is paused or stopped. The three listeners receive
            // this service so they can call back into it.
            setLooping(true)
            
            setOnPreparedListener(PreparedListener(this@AudioPlaybackService))
            setOnCompletionListener(CompletionListener(this@AudioPlaybackService))
            setOnErrorListener(ErrorListener(this@AudioPlaybackService))
        }
    }
    
    // 检查播放状态
    fun isMediaPlaying(): Boolean {
        // isPlaying can throw in some player states, such as after release, so any failure counts
        // as not playing.
        return try {
            ::mediaPlayer.isInitialized && mediaPlayer.isPlaying
        } catch (e: Exception) {
            Log.e("AudioService", "检查播放状态失败: ${e.message}")
            false
        }
    };
    
    /**
     * Starts loading a bundled sound. A load already in progress does not block it; the flag is
     * cleared and a new coroutine is launched.
     */
    fun playSound(fileName: String, soundName: String) {
        if (loading) {
            Log.w("AudioService", "正在加载其他音频，取消当前加载并重新开始")
            loading = false
        };
        
        //重置播放位置
        this.playbackPosition = 0
        this.soundName = soundName
        this.fileName = fileName
        // The name fields are updated before validation, so an empty file name still replaces
        // soundName before onError is reported.
        resumeOnFocus = false
        
        // 验证文件名
        if (fileName.isEmpty()) {
            callback?.onError("音频文件名为空")
            return
        }
        
        // 开始加载
        loading = true
        
        // 启动协程加载音源
        playbackScope.launch(block = LoadSourceCoroutine(this, fileName, null) as suspend CoroutineScope.() -> Unit);
    }
    
    /**
     * Loads from a URL and passes the id, the name and the retry limits to the preparing
     * coroutine. The id is stored in playbackPosition instead of a position.
     */
    fun playUrl(id: Int, soundName: String, url: String, retryCount: Int, maxRetries: Int) {
        if (loading) {
            return
        };
        
        playbackPosition = id
        this.soundName = soundName
        this.fileName = url
        resumeOnFocus = false
        
        if (url.isEmpty()) {
            callback?.onError("音频URL为空")
            return
        };
        
        loading = true;
        
        // 传递额外的 id 和 soundName 给协程
        val coroutine = PrepareMediaCoroutine(
			this@AudioPlaybackService,
			url,
			retryCount,
			maxRetries,
			id,
			soundName,
			null
		);
		
		playbackScope.launch(block = coroutine);
    };
    
    /**
     * Focus is given up on every pause, so resumePlayback has to request it again before starting.
     */
    fun pausePlayback() {
        try {
            if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                abandonAudioFocus()
                callback?.onPause();
                
                // 更新通知状态
                updateNotification()
            }
        } catch (e: Exception) {
            Log.e("AudioService", "暂停失败: ${e.message}")
            callback?.onError("暂停失败: ${e.message}")
        }
    };
    
    fun stopPlayback() {
        try {
            if (::mediaPlayer.isInitialized) {
                mediaPlayer.stop()
                // Resetting after stop returns the player to the idle state, so a new source can
                // be set on the same instance.
                mediaPlayer.reset()
                abandonAudioFocus()
                
                // 清除通知和前台状态
                stopForeground(STOP_FOREGROUND_REMOVE)
                foregroundStarted = false
                
                callback?.onStop()
            }
        } catch (e: Exception) {
            // If stop or reset throws, the focus and foreground steps that follow are skipped, and
            // the error goes to the callback.
            Log.e("AudioService", "停止失败: ${e.message}")
            callback?.onError("停止失败: ${e.message}");
        };
    }
    
    /**
     * Builds a fresh request or listener on each call and returns true only when focus is granted
     * at once.
     */
    fun requestAudioFocus(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            )
            .setOnAudioFocusChangeListener(
				AudioFocusListener(
					this@AudioPlaybackService,
					0
				)
			)
            .build()
            
            val result = audioManager.requestAudioFocus(audioFocusRequest!!)
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } else {
            // Before API 26 a new listener instance is passed on each request and kept for abandoning.
            val result = audioManager.requestAudioFocus(
				AudioFocusListener(
					this,
					1
				).also { audioFocusListener = it }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
			);
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }
    
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing if focus was never requested on this API level.
            audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
            }
        } else {
            // Abandons with the listener used in the request.
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }
    
    override fun onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the failure is logged
            // so the rest of the teardown still runs.
            unregisterReceiver(timerReceiver)
        } catch (e: Exception) {
            Log.e("AudioService", "unregisterReceiver: ${e.message}")
        };
        
        // Loads still running are cancelled before the player they use is released; the player
        // cannot be used again after this.
        playbackScope.cancel()
        mediaPlayer.release()
        abandonAudioFocus()
        super.onDestroy()
    };
}
