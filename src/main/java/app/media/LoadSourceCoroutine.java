/*
 * Coroutine body that loads one audio source into the service's MediaPlayer and starts preparing
 * it. It resets the player, replacing it if reset fails. It then sets the data source from a disk
 * file when the path contains a slash, or from the app assets otherwise, turns on looping and
 * calls prepareAsync. Every failure path reports a message through the service callback and clears
 * service.loading; on success loading stays set until PreparedListener.onPrepared clears it. The
 * labeled blocks route control: prepare skips the asset branch, and handleError jumps to the
 * shared exception classification.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import playback.PlaybackCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;

public final class LoadSourceCoroutine 
extends SuspendLambda
implements Function2<Object, Object, Object> {
 public final String path;
 public final AudioPlaybackService service;

 /**
  * Arity 2 matches the scope and continuation arguments that invoke passes in.
  */
 public LoadSourceCoroutine(AudioPlaybackService audioPlaybackService, String normalizedFilePath, Continuation continuation) {
  super(2, continuation);
  this.service = audioPlaybackService;
  this.path = normalizedFilePath;
 }

 @Override 
 public final Continuation create(Object object, Continuation continuation) {
  // Each launch gets a fresh instance carrying the same service and path, so no state carries over
  // between runs.
  return new LoadSourceCoroutine(this.service, this.path, continuation);
 }

 @Override 
 public final Object invoke(Object object, Object object2) {
  return ((LoadSourceCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
 }

 @Override 
 public final Object invokeSuspend(Object obj) {
  // also the message for an IOException about a missing file
  String message = "音频文件不存在";
  // Rethrows if the value resumed into this coroutine is a failure result.
  ResultKt.throwOnFailure(obj);
  Throwable exception;
  handleError: {
   prepare: {
    try {
     MediaPlayer mediaPlayer = this.service.mediaPlayer;
     if (mediaPlayer == null) {
      PlaybackCallback callback = this.service.callback;
      if (callback != null) {
       callback.onError("播放器未初始化");
      }
      this.service.loading = false;
      return Unit.INSTANCE;
     }
     try {
      mediaPlayer.reset();
     }
     catch (Exception resetException) {
      Log.e("AudioService", "重置播放器失败: " + resetException.getMessage());
      // If reset fails, the old player is released, a new one replaces it and setupPlayer wires
      // it up again.
      mediaPlayer.release();
      this.service.mediaPlayer = new MediaPlayer();
      this.service.setupPlayer();
     }
     // paths with a slash are files on disk, other names are read from the assets
     if (StringsKt.contains(this.path, "/", false)) {
      File file = new File(this.path);
      if (!file.exists()) {
       PlaybackCallback callback = this.service.callback;
       if (callback != null) {
        callback.onError("音频文件不存在");
       }
       this.service.loading = false;
       return Unit.INSTANCE;
      }
      // Integer division truncates, so an 11,534,336-byte file gives 11 and logs a warning, while
      // a file just under 11 MB gives 10 and does not.
      long sizeInMb = file.length() / 1024L / 1024L;
      if (sizeInMb > 10L) {
       Log.w("AudioService", "加载大文件: " + sizeInMb + "MB，可能需要更长时间");
      }
      // Read again rather than reusing the local, because the reset-failure path may have
      // installed a new player.
      MediaPlayer filePlayer = this.service.mediaPlayer;
      if (filePlayer == null) {
       Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
       throw null;
      }
      filePlayer.setDataSource(this.path);
      // Skips the asset branch and goes straight to looping and prepare.
      break prepare;
     }
    }
    catch (Exception loadException) {
     exception = loadException;
     break handleError;
    }
    try {
     AssetFileDescriptor assetFileDescriptor = this.service.getAssets().openFd(this.path);
     Intrinsics.checkNotNullExpressionValue(assetFileDescriptor, "openFd(...)");
     MediaPlayer assetPlayer = this.service.mediaPlayer;
     if (assetPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
      throw null;
     }
     assetPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
     // MediaPlayer allows the descriptor to be closed once setDataSource returns.
     assetFileDescriptor.close();
    }
    catch (Exception assetException) {
     try {
      Log.e("AudioService", "加载assets文件失败", assetException);
      PlaybackCallback callback = this.service.callback;
      if (callback != null) {
       callback.onError("音频文件不存在或无法访问");
      }
      this.service.loading = false;
      return Unit.INSTANCE;
     }
     catch (Exception reportException) {
      // Only an exception thrown while reporting the asset failure reaches the shared classifier
      // from here.
      exception = reportException;
      break handleError;
     }
    }
   }
   try {
    MediaPlayer loopingPlayer = this.service.mediaPlayer;
    if (loopingPlayer == null) {
     Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
     throw null;
    }
    loopingPlayer.setLooping(true);
    MediaPlayer preparingPlayer = this.service.mediaPlayer;
    if (preparingPlayer == null) {
     Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
     throw null;
    }
    // Returns at once; the prepared or error outcome arrives later through the player's listeners.
    preparingPlayer.prepareAsync();
    return Unit.INSTANCE;
   }
   catch (Exception prepareException) {
    exception = prepareException;
   }
  }
  Log.e("AudioService", "加载本地音频失败", exception);
  // Checked in this order: IllegalArgumentException, then IOException, then IllegalStateException,
  // and any other type gets the generic prefix plus its message.
  if (exception instanceof IllegalArgumentException) {
   message = "音频文件格式错误";
  } else if (exception instanceof IOException) {
   String errorMessage = exception.getMessage();
   // Only an IOException whose message contains the not-found text, ignoring case, keeps the
   // default message. A null message skips both checks and yields the load-failure prefix followed
   // by null.
   if (errorMessage == null || !StringsKt.contains(errorMessage, "No such file or directory", true)) {
    String otherMessage = exception.getMessage();
    if (otherMessage != null && StringsKt.contains(otherMessage, "Permission denied", true)) {
     message = "无权限访问音频文件";
    } else {
     message = "音频加载失败: " + exception.getMessage();
    }
   }
  } else if (exception instanceof IllegalStateException) {
   message = "播放器状态错误";
  } else {
   message = "加载失败: " + exception.getMessage();
  }
  PlaybackCallback callback = this.service.callback;
  if (callback != null) {
   callback.onError(message);
  }
  this.service.loading = false;
  return Unit.INSTANCE;
 }
}
