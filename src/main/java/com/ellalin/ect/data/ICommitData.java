/*
 * Supplies the object to be submitted.
 */
package com.ellalin.ect.data;

public interface ICommitData {

    Object getData();

}
