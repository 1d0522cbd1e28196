/*
 * Gives app code one entry point to a video converter loaded by class name and to the Play
 * split-install manager, both created lazily on first use and then shared. getDuration uses the
 * converter only when the module named by a string resource is installed, and falls back to
 * MediaUtils otherwise. Every other method goes straight to the converter.
 */
package app.convert

import app.concurrent.MediaUtils
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.torsavia.cast.xcast.StringIds as ResourceIdTable
import com.torsavia.cast.xcast.XCastContextWrapper
import java.io.File

class ConverterHolder {

    companion object {

        private val sessionLazy = lazy { createSession() }

        /**
         * Reflection throws if the named class cannot be loaded, so every method but getDuration
         * needs that class present.
         */
        private val converterLazy = lazy { createConverter() }

        // 通过反射加载转换实现
        private fun createConverter(): FfConverter {
            return Class.forName("cast.video.screenmirroring.casttotv.convert.ConvertImpl")
                .newInstance() as FfConverter
        }

        private fun createSession(): SplitInstallManager {
            return SplitInstallManagerFactory.create(XCastContextWrapper.getAppContext())
        }

        private val session: SplitInstallManager get() = sessionLazy.value

        private val converter: FfConverter get() = converterLazy.value

        fun getDuration(path: String): Long {
            val context = XCastContextWrapper.getAppContext()
            val moduleName = context.getString(ResourceIdTable.convertModule)
            // Example: with the module absent, durations come from MediaUtils and the converter is
            // never created.
            if (session.installedModules.contains(moduleName)) {
                return converter.getVideoDuration(path)
            }
            return MediaUtils.getVideoDuration(path)
        }

        fun generateM3U8(path: String, output: String): Long {
            // Uses generateFullPlaylist's default segment length of six seconds.
            return generateFullPlaylist(path, output)
        }

        /**
         * 设置转换监听器
         */
        fun setListener2(convertRecorder: ConvertListener?) {
            converter.setListener(convertRecorder)
        }

        /**
         * 取消转换进程
         * 用于停止正在进行的转换操作
         */
        fun cancel() {
            converter.cancelProcess()
        }

        /**
         * 转换单个视频片段为 TS 文件
         */
        fun convertSegment2(path: String, outputTs: String, startSeconds: Double, durationSeconds: Double): Boolean {
            return converter.convertSegment(path, outputTs, startSeconds, durationSeconds)
        }

        /**
         * 生成完整的 M3U8 文件
         */
        @JvmOverloads
        fun generateFullPlaylist(
            path: String,
            output: String,
            segmentDurationSeconds: Int = 6
        ): Long {
            return converter.generateFullM3U8(
                path,
                output,
                segmentDurationSeconds
            )
        }

        fun getFormat(path: String, includeDetailedCounts: Boolean): String? {
            return converter.getVideoTrackInfo(path, includeDetailedCounts)
        }

        /**
         * 获取缓存目录
         */
        fun getOutputDir(): File? {
            return converter.cacheDir
        }

        /**
         * Runs a whole conversion from path to output. cancel and setListener2 act on the same
         * shared converter.
         */
        fun start(path: String, output: String) {
            converter.convert(path, output)
        }
    }
}
