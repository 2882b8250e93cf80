/*
 * Holds the base URL shared by the VAS3 API interfaces and the image host logic.
 */
@file:JvmName("ApiHolderKt")

package com.ellalin.ect.net

const val VAS3_SERVER = "https://www.api-server.example:9101/vasms-ect/"
