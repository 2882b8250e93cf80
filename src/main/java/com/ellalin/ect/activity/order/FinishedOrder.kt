/*
 * Declares FinishedOrder, an empty class with no members or behaviour.
 */
package com.ellalin.ect.activity.order

class FinishedOrder
