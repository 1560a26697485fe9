/*
 * A memo whose body and timestamp are marked for Gson, but whose removal flag is not.
 */
package com.lv.imanara.custom.okaimonomemo

import com.google.gson.annotations.Expose

import java.io.Serializable

data class Memo(@Expose var body: String, @Expose var timeStamp: Long, var isCheckedRemove: Boolean = false) : Serializable
