/*
 * Host of the Album picker, keeping the row whose onActivityResult gets the result.
 */
package com.ellalin.ect.activity.order.process

interface UploadImageHolderOwner {
    var uploadImageHolder: UploadImageHolder?
}
