package com.velmevan.appupdate

import td.b_2

/**
 * Every property has a default, so an instance can be built with no arguments. A default
 * versionCode of 0 is never above a positive installed code, so no dialog follows from it. Each
 * language's release notes are nullable, so a language with no notes stays null. Portuguese and
 * Chinese region variants are separate keys.
 */
data class AppUpdateInfo(
    @field:b_2("version_code")
    val versionCode: Int = 0,

    @field:b_2("version_name")
    val versionName: String = "",

    @field:b_2("update_url")
    val updateUrl: String = "",

    @field:b_2("force_update")
    val forceUpdate: Boolean = false,

    @field:b_2("notes_en")
    val notesEn: String? = null,

    @field:b_2("notes_ar")
    val notesAr: String? = null,

    @field:b_2("notes_bn")
    val notesBn: String? = null,

    @field:b_2("notes_de")
    val notesDe: String? = null,

    @field:b_2("notes_es")
    val notesEs: String? = null,

    @field:b_2("notes_fa")
    val notesFa: String? = null,

    @field:b_2("notes_fr")
    val notesFr: String? = null,

    @field:b_2("notes_hi")
    val notesHi: String? = null,

    @field:b_2("notes_in")
    val notesIn: String? = null,

    @field:b_2("notes_it")
    val notesIt: String? = null,

    @field:b_2("notes_ja")
    val notesJa: String? = null,

    @field:b_2("notes_ko")
    val notesKo: String? = null,

    @field:b_2("notes_pl")
    val notesPl: String? = null,

    @field:b_2("notes_pt_br")
    val notesPtBr: String? = null,

    @field:b_2("notes_ru")
    val notesRu: String? = null,

    @field:b_2("notes_th")
    val notesTh: String? = null,

    @field:b_2("notes_tr")
    val notesTr: String? = null,

    @field:b_2("notes_uk")
    val notesUk: String? = null,

    @field:b_2("notes_vi")
    val notesVi: String? = null,

    @field:b_2("notes_zh_cn")
    val notesZhCn: String? = null,

    @field:b_2("notes_zh_hk")
    val notesZhHk: String? = null,

    @field:b_2("notes_zh_tw")
    val notesZhTw: String? = null
)
