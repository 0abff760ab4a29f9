/*
 * Describes one app's update entry as read from JSON: a version code to compare with the installed
 * build, a display name, a download link, a force flag and optional per-language release notes.
 * Each property is bound to a snake_case JSON key through SerializedName on its backing field, so
 * the Kotlin names can differ from the wire names.
 */
package com.velmevan.appupdate

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build through it, and keys absent from the JSON then stay at 0, an empty string, false or
 * null.
 */
data class AppUpdateInfo(
    @field:SerializedName("version_code")
    val versionCode: Int = 0,

    @field:SerializedName("version_name")
    val versionName: String = "",

    @field:SerializedName("update_url")
    val updateUrl: String = "",

    @field:SerializedName("force_update")
    val forceUpdate: Boolean = false,

    @field:SerializedName("notes_en")
    val notesEn: String? = null,

    @field:SerializedName("notes_ar")
    val notesAr: String? = null,

    @field:SerializedName("notes_bn")
    val notesBn: String? = null,

    @field:SerializedName("notes_de")
    val notesDe: String? = null,

    @field:SerializedName("notes_es")
    val notesEs: String? = null,

    @field:SerializedName("notes_fa")
    val notesFa: String? = null,

    @field:SerializedName("notes_fr")
    val notesFr: String? = null,

    @field:SerializedName("notes_hi")
    val notesHi: String? = null,

    @field:SerializedName("notes_in")
    val notesIn: String? = null,

    @field:SerializedName("notes_it")
    val notesIt: String? = null,

    @field:SerializedName("notes_ja")
    val notesJa: String? = null,

    @field:SerializedName("notes_ko")
    val notesKo: String? = null,

    @field:SerializedName("notes_pl")
    val notesPl: String? = null,

    @field:SerializedName("notes_pt_br")
    val notesPtBr: String? = null,

    @field:SerializedName("notes_ru")
    val notesRu: String? = null,

    @field:SerializedName("notes_th")
    val notesTh: String? = null,

    @field:SerializedName("notes_tr")
    val notesTr: String? = null,

    @field:SerializedName("notes_uk")
    val notesUk: String? = null,

    @field:SerializedName("notes_vi")
    val notesVi: String? = null,

    @field:SerializedName("notes_zh_cn")
    val notesZhCn: String? = null,

    @field:SerializedName("notes_zh_hk")
    val notesZhHk: String? = null,

    @field:SerializedName("notes_zh_tw")
    val notesZhTw: String? = null
)
