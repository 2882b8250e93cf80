/*
 * Keeps the interface defaults, so each file is named after the class's full name.
 */
package com.garrolia.xpreference.util

class PreferenceFileNameGenerator : IPreferenceFileNameGenerator
