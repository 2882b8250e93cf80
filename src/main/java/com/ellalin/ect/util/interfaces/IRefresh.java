/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ellalin.ect.util.interfaces;

public interface IRefresh {
}
