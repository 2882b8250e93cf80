package com.garrolia.xpreference

/**
 * Marks data kept apart for each user (see IPreferenceFileNameGenerator.isMultUserData).
 */
interface MultUserData
