package util

import java.io.File

/**
 * 下载文件校验：下载结果须正是期望路径上的已存在文件
 */
object FileChecker {
    fun matches(path: String?, expectedPath: String): Boolean {
        if (path.isNullOrEmpty()) return false
        val expected = File(expectedPath)
        return expected.isFile && File(path).canonicalPath == expected.canonicalPath
    }
}
