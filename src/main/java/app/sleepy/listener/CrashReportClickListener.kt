/*
 * Handles a dialog button in one of two ways chosen by kind. For 0 it treats text as a crash log
 * path, opens a chooser to email the log's contents and then restarts the application; for any
 * other value it copies text to the clipboard on the keys activity.
 */
package app.sleepy.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.wellara.sleepyandroid.SleepyApplication
import com.wellara.sleepyandroid.ui.ApiKeysActivity
import java.io.File

class CrashReportClickListener(val context: ContextWrapper, val text: String, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // 发送崩溃日志到邮箱
                val app = context as SleepyApplication
                val intent = Intent(Intent.ACTION_SEND)
                // This MIME type limits the chooser to apps that handle email messages.
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("crash-report@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sleepy App Crash Report")

                // 读取崩溃日志内容
                val logFile = File(text)
                // The body always gets some text: the log itself, a note that reading failed, or a
                // note that the file is missing.
                if (logFile.exists()) {
                    try {
                        val logContent = logFile.readText()
                        intent.putExtra(Intent.EXTRA_TEXT, "应用发生崩溃，崩溃日志内容如下:\n\n${logContent}")
                    } catch (e: Exception) {
                        Log.e("SleepyApplication", "读取崩溃日志失败: ${e.message}")
                        intent.putExtra(Intent.EXTRA_TEXT, "应用发生崩溃，崩溃日志读取失败")
                    }
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "应用发生崩溃，崩溃日志不存在")
                }

                try {
                    // Starting an activity from the application context rather than from an
                    // activity needs FLAG_ACTIVITY_NEW_TASK.
                    app.startActivity(Intent.createChooser(intent, "发送崩溃日志").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    Toast.makeText(app, "无法启动邮件客户端", Toast.LENGTH_SHORT).show()
                }

                // Runs whether or not the chooser opened, so a failed start still ends in a
                // restart.
                app.restartApp()
            }
            else -> {
                // 复制到剪贴板
                val activity = context as ApiKeysActivity
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("API密钥", text)
                clipboard.setPrimaryClip(clip)
                activity.showToast("已复制到剪贴板")
            }
        }
    }
}
