/*
 * Uploads files to Alibaba Cloud OSS with a temporary token that is fetched from the app's API
 * before every upload. Each suspend entry point requests the token and passes the response through
 * handleResponse. It then continues into a private method that builds an OSSClient whose
 * credentials come from that token through STSGetter. The single-file path uploads asynchronously
 * under a key chosen by the caller. The batch path uploads each entry in turn under a generated
 * key and reports all keys together. Results and failures reach the callers through postMain.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import androidx.core.net.toUri
import app.api.ApiServiceProvider
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brivelix.wuyouzd.bean.request.STSGetter
import com.brivelix.wuyouzd.bean.response.OSSToken
import com.meldatra.libbase.extensions.getFileExtension
import com.meldatra.libbase.extensions.handleResponse
import com.meldatra.libbase.extensions.postMain
import util.StorageUtil
import java.io.File

object OssUploader {

    /**
     * key is used unchanged as the object key, and onResult receives that same key once the
     * asynchronous upload succeeds.
     */
    suspend fun uploadFileSuspend(context: Context,  file: File, key:String, onResult: (String)->Unit, onFail:(String)->Unit,) {
        try {
            val resp = ApiServiceProvider.getInstance().getOssToken()
            handleResponse(resp, { onFail.invoke("get oss token fail,msg = ${it.msg}") }) { token ->
                uploadFile(context, key, file, onResult, onFail, token)
            }
        } catch (e: Throwable) {
            postMain {
                onFail.invoke("upload user fail error,msg = ${e.message}")
            }
        }
    }

    /**
     * 批量上传文件到 OSS（挂起方法版本）
     * @param context Context 上下文
     * @param files List<String> 文件路径列表
     * @param onStart 上传开始回调
     * @param onResult 上传完成回调，返回文件 key 列表
     * @param onFail 上传失败回调，返回错误信息
     */
    suspend fun uploadFilesSuspend(
        context: Context,
        files: List<String>,
        onStart: () -> Unit,
        onResult: (List<String>) -> Unit,
        onFail: (String) -> Unit
    ) {
        if (files.isEmpty()) {
            onFail("upload file can not be empty")
            return
        }

        // The id is checked up front because every batch object key is built from it; without an
        // id no token is requested.
        if (UserManager2.getUser().getUserId() == null) {
            postMain { onFail.invoke("upload user fail error,user info is null") }
            return
        }

        // onStart fires only after both checks pass, so an empty list or a missing user id never
        // triggers it.
        onStart()
        try {
            val resp = ApiServiceProvider.getInstance().getOssToken()
            handleResponse(resp, { onFail.invoke("get oss token fail,msg = ${it.msg}") }) { token ->
                uploadFiles(context, files, onResult, onFail, token)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Only ServiceException is read through rawMessage; every other Throwable,
            // ClientException included, falls back to message.
            val errorMsg = when (e) {
                is ClientException -> e.message
                is ServiceException -> e.rawMessage
                else -> e.message
            }
            postMain { onFail.invoke("upload user fail error,msg = $errorMsg") }
        }
    }

    /**
     * 上传单个文件到 OSS
     */
    private fun uploadFile(
        context: Context,
        uriCopyPathMd5: String,
        file: File,
        onResult: (String) -> Unit,
        onFail: (String) -> Unit,
        token: OSSToken?
    ) {
        if (token != null) {
            val conf = ClientConfiguration()
            // Both timeouts are in milliseconds: 15 * 1000 gives 15000, which is 15 seconds.
            conf.connectionTimeout = 15 * 1000 // 连接超时
            conf.socketTimeout = 15 * 1000 // 读写超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数

            val endpoint = token.endpoint
            val objectKey = uriCopyPathMd5

            // A new client is built on every call and bound to the token's endpoint, so
            // credentials never outlive the token fetched just before.
            val oss = OSSClient(context, endpoint, STSGetter(token), conf)
            val request = PutObjectRequest(token.bucket, objectKey, file.absolutePath)
            // asyncPutObject returns at once; success or failure arrives later through this
            // callback and not as a return value.
            val task = oss.asyncPutObject(request, object :
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    postMain {
                        onResult.invoke(objectKey)
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    postMain {
                        onFail.invoke("upload user fail error,msg = ${serviceException?.message}")
                    }
                }
            })
            if (task == null) {
                postMain {
                    onFail.invoke("upload user fail error,user info is null")
                }
            }
        } else {
            postMain {
                onFail.invoke("upload user fail error,oss token is null")
            }
        }
    }

    /**
     * 批量上传文件到 OSS
     */
    private fun uploadFiles(
        context: Context,
        files: List<String>,
        onResult: (List<String>) -> Unit,
        onFail: (String) -> Unit,
        token: OSSToken?
    ) {
        if (token != null) {
            // Keys are appended in the same order as the input paths, so the result list lines up
            // index by index with files.
            val fileKeyList = mutableListOf<String>()
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000 // 连接时超时
            conf.socketTimeout = 15 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数

            val endpoint = token.endpoint
            val oss = OSSClient(context, endpoint, STSGetter(token), conf)

            for (file in files) {
                val request = if (file.startsWith("content://")) {
                    // 使用 content:// URI 上传
                    val fileUri = file.toUri()
                    // If the user id is 42 and getFileExtension returns jpg, the key takes the
                    // form user/42/<generated name>.jpg.
                    val fileKey = "user/${UserManager2.getUser().getUserId()}/${StorageUtil.generateFileName()}.${fileUri.getFileExtension(context)}"
                    PutObjectRequest(token.bucket, fileKey, fileUri)
                } else {
                    // 使用本地文件路径上传
                    val localFile = File(file)
                    val localFileUri = localFile.toUri()
                    val fileKey = "user/${UserManager2.getUser().getUserId()}/${StorageUtil.generateFileName()}.${localFileUri.getFileExtension(context)}"
                    PutObjectRequest(token.bucket, fileKey, localFileUri)
                }
                // putObject is the SDK's blocking call, so files go up one after another on the
                // calling thread. If one throws, the loop stops, objects already sent stay in the
                // bucket, and onResult is not called.
                oss.putObject(request)
                fileKeyList.add(request.objectKey)
            }

            // onResult fires once, with the full list, only after every putObject has returned.
            postMain {
                onResult.invoke(fileKeyList)
            }
        } else {
            postMain {
                onFail.invoke("upload user fail error,oss token is null")
            }
        }
    }
}
