/*
 * Mutable box around a nullable File, null unless one is passed in.
 */
package com.meldatra.libbase.extensions

import java.io.File

class FileHolder(var file: File? = null)
