/*
 * Overloads that look up a child view by resource id and pass it to the same-named helper
 * inherited from XCommonBase, returning whatever that helper returns. Each helper comes in three
 * lookup forms: from a Dialog, from a View, or from an IFindViewById. Each form has three tails: a
 * Boolean hide flag, an Integer visibility value, or neither. The lookup result is cast to
 * TextView or ImageView before delegation. An id that resolves to another view type therefore
 * fails here with ClassCastException, while a null lookup result is passed on as is.
 */
package com.garrolia.xintent;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.xintent.interfaces.IFindViewById;

public class XCommon extends XCommonBase {

    /**
     * A literal true or false boxes to Boolean and selects these overloads. Because both the
     * Boolean and Integer tails take reference types, a bare null as the fourth argument matches
     * both and does not compile.
     */
    public static TextView setTextWithFormat(Dialog dialog, int resId, Object value,Boolean hide){
        return setTextWithFormat((TextView) dialog.findViewById(resId),value,hide);
    }
    public static TextView setTextWithFormat(View view, int resId, Object value,Boolean hide){
        return setTextWithFormat((TextView) view.findViewById(resId),value,hide);
    }
    /**
     * This form lets any object exposing findViewById through IFindViewById share the same helpers
     * as a Dialog or View.
     */
    public static TextView setTextWithFormat(IFindViewById findViewById, int resId, Object value,Boolean hide){
        return setTextWithFormat((TextView) findViewById.findViewById(resId),value,hide);
    }

    /**
     * An int such as View.GONE autoboxes to Integer and lands here; it is handed to the base
     * helper without change.
     */
    public static TextView setTextWithFormat(Dialog dialog, int resId, Object value,Integer visiable){
        return setTextWithFormat((TextView) dialog.findViewById(resId),value,visiable);
    }
    public static TextView setTextWithFormat(View view, int resId, Object value,Integer visiable){
        return setTextWithFormat((TextView) view.findViewById(resId),value,visiable);
    }
    public static TextView setTextWithFormat(IFindViewById findViewById, int resId, Object value,Integer visiable){
        return setTextWithFormat((TextView) findViewById.findViewById(resId),value,visiable);
    }

    /**
     * The three-argument forms omit visibility and delegate to the base helper's two-argument
     * overload.
     */
    public static TextView setTextWithFormat(Dialog dialog, int resId, Object value){
        return setTextWithFormat((TextView) dialog.findViewById(resId),value);
    }
    public static TextView setTextWithFormat(View view, int resId, Object value){
        return setTextWithFormat((TextView) view.findViewById(resId),value);
    }
    public static TextView setTextWithFormat(IFindViewById findViewById, int resId, Object value){
        return setTextWithFormat((TextView) findViewById.findViewById(resId),value);
    }

    /**
     * setText mirrors the setTextWithFormat groups one for one, and only the base helper called
     * differs. A change to the lookup or cast should be made in both families to keep them in
     * step.
     */
    public static TextView setText(Dialog dialog, int resId, Object value,Boolean hide){
        return setText((TextView) dialog.findViewById(resId),value,hide);
    }
    public static TextView setText(View view, int resId, Object value,Boolean hide){
        return setText((TextView) view.findViewById(resId),value,hide);
    }
    public static TextView setText(IFindViewById findViewById, int resId, Object value,Boolean hide){
        return setText((TextView) findViewById.findViewById(resId),value,hide);
    }

    public static TextView setText(Dialog dialog, int resId, Object value,Integer visiable){
        return setText((TextView) dialog.findViewById(resId),value,visiable);
    }
    public static TextView setText(View view, int resId, Object value,Integer visiable){
        return setText((TextView) view.findViewById(resId),value,visiable);
    }
    public static TextView setText(IFindViewById findViewById, int resId, Object value,Integer visiable){
        return setText((TextView) findViewById.findViewById(resId),value,visiable);
    }

    public static TextView setText(Dialog dialog, int resId, Object value){
        return setText((TextView) dialog.findViewById(resId),value);
    }
    public static TextView setText(View view, int resId, Object value){
        return setText((TextView) view.findViewById(resId),value);
    }
    public static TextView setText(IFindViewById findViewById, int resId, Object value){
        return setText((TextView) findViewById.findViewById(resId),value);
    }

    /**
     * resId selects the view and imgResId the image resource. Both are plain ints, so swapping
     * them still compiles.
     */
    public static ImageView setImage(Dialog dialog, int resId, int imgResId,Boolean hide){
        return setImage((ImageView) dialog.findViewById(resId),imgResId,hide);
    }
    public static ImageView setImage(View view, int resId, int imgResId,Boolean hide){
        return setImage((ImageView) view.findViewById(resId),imgResId,hide);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, int imgResId,Boolean hide){
        return setImage((ImageView) findViewById.findViewById(resId),imgResId,hide);
    }

    /**
     * This is the Integer visibility tail for drawable resources, delegating exactly as the text
     * variants do.
     */
    public static ImageView setImage(Dialog dialog, int resId, int imgResId,Integer visiable){
        return setImage((ImageView) dialog.findViewById(resId),imgResId,visiable);
    }
    public static ImageView setImage(View view, int resId, int imgResId,Integer visiable){
        return setImage((ImageView) view.findViewById(resId),imgResId,visiable);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, int imgResId,Integer visiable){
        return setImage((ImageView) findViewById.findViewById(resId),imgResId,visiable);
    }

    /**
     * With no visibility argument, only the view lookup and the image resource reach the base
     * helper.
     */
    public static ImageView setImage(Dialog dialog, int resId, int imgResId){
        return setImage((ImageView) dialog.findViewById(resId),imgResId);
    }
    public static ImageView setImage(View view, int resId, int imgResId){
        return setImage((ImageView) view.findViewById(resId),imgResId);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, int imgResId){
        return setImage((ImageView) findViewById.findViewById(resId),imgResId);
    }

    /**
     * The Uri forms mirror the int-resource forms. A null uri still resolves to these overloads,
     * because an int parameter cannot accept null, and it is passed to the base helper unchanged.
     */
    public static ImageView setImage(Dialog dialog, int resId, Uri uri, Boolean hide){
        return setImage((ImageView) dialog.findViewById(resId),uri,hide);
    }
    public static ImageView setImage(View view, int resId, Uri uri, Boolean hide){
        return setImage((ImageView) view.findViewById(resId),uri,hide);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, Uri uri, Boolean hide){
        return setImage((ImageView) findViewById.findViewById(resId),uri,hide);
    }

    /**
     * This is the Integer visibility tail for Uri images.
     */
    public static ImageView setImage(Dialog dialog, int resId, Uri uri, Integer visiable){
        return setImage((ImageView) dialog.findViewById(resId),uri,visiable);
    }
    public static ImageView setImage(View view, int resId, Uri uri, Integer visiable){
        return setImage((ImageView) view.findViewById(resId),uri,visiable);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, Uri uri, Integer visiable){
        return setImage((ImageView) findViewById.findViewById(resId),uri,visiable);
    }

    /**
     * These delegate to the base setImage(ImageView, Uri) helper with no visibility handling at
     * this level.
     */
    public static ImageView setImage(Dialog dialog, int resId, Uri uri){
        return setImage((ImageView) dialog.findViewById(resId),uri);
    }
    public static ImageView setImage(View view, int resId, Uri uri){
        return setImage((ImageView) view.findViewById(resId),uri);
    }
    public static ImageView setImage(IFindViewById findViewById, int resId, Uri uri){
        return setImage((ImageView) findViewById.findViewById(resId),uri);
    }
}
