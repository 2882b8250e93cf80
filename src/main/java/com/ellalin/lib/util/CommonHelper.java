/*
 * Static Android UI helpers used across screens: toasts, visibility toggles, view-tree searches,
 * dialogs, soft-keyboard control, search boxes, runtime permission checks, file URIs and small
 * string checks. Progress dialogs go through a ProgressDialogUtil held in a static field. init
 * sets that field directly; otherwise it is filled on first use from an application context that
 * implements ProgressDialogUtilProvier. init also stores the dialog theme used by
 * createAndShowDialog. The dialog helpers are chained: showBottomDialog calls showDialog, which
 * calls createAndShowDialog, and bottomDialog then docks the window. showSelectDialog builds a
 * list picker on top of that chain, and the permission helpers share one request code so the
 * calling Activity can route the result.
 */
package com.ellalin.lib.util;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garrolia.xintent.XCommon;
import com.garrolia.xintent.interfaces.Callback;
import com.garrolia.xintent.interfaces.IFindViewById;
import com.garrolia.xintent.interfaces.IFinder;
import com.garrolia.xintent.interfaces.SelectableName;
import com.garrolia.xintent.interfaces.ViewAdder;
import com.ellalin.lib.R;
import com.ellalin.lib.adapter.DefaultSelectAdapter;
import com.ellalin.lib.data.CompoundDrawable;
import com.ellalin.lib.data.ViewTag;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the only state is the two private static fields below, and it is
 * shared by all callers in the process.
 */
public class CommonHelper {

    /**
     * The same text goes into the printed stack trace and the toast in showNotRunInUiTheadTip.
     */
    protected static final String NOT_RUN_IN_UI_THREAD_ERROR = "ERROR: you are not running this code in ui thread!";

    /**
     * Some names share a pattern. FORMAT_DATE_FULL uses the same pattern as
     * FORMAT_DATE_MINUS_yMdHms, and FORMAT_DATE_MINITE uses the same pattern as
     * FORMAT_DATE_MINUS_yMdHm, so each pair produces identical text.
     */
    public static final SimpleDateFormat FORMAT_DATE_SLASH_yMdHms = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_UNIT_yMdHm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_DATE_UNIT_yMd = new SimpleDateFormat("yyyy年M月d日");
    public static final SimpleDateFormat FORMAT_TIME_Hms = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINITE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_MONTH_MINITE = new SimpleDateFormat("MM-dd HH:mm");


    /**
     * Stays null until init runs or a progress method fills it through
     * checkInitProgressDialogUtil. After that, every caller uses this one instance.
     */
    private static ProgressDialogUtil progressDialogUtil;
    /**
     * Stays 0 until init is called. It is passed unchanged to AlertDialog.Builder in
     * createAndShowDialog.
     */
    private static int themeDialog;

    /**
     * Any context gets the toast. The screen is finished only when the context is an Activity;
     * other contexts are left running.
     */
    public static void toastDataErrorThenFinish(Context context) {
        Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The target is found by tag, not by id: the tag must equal the text of the string resource
     * labelRid. A null text is shown as an empty string. If no descendant carries that tag,
     * findViewWithTag yields null and the setText call throws.
     */
    public static void setText(View view, int labelRid, String text) {
        ((TextView) view.findViewWithTag(view.getContext().getString(labelRid))).setText(text == null ? "" : text);
    }


    public static void setVisibilityVisibleGone(IFindViewById viewSource, int viewId, Boolean visibilitly) {
        // A null Boolean falls through the comparison, so the view becomes GONE, just as it does
        // for false.
        viewSource.findViewById(viewId).setVisibility(visibilitly == Boolean.TRUE ? View.VISIBLE : View.GONE);
    }


    /**
     * Overwrites any util that was filled in lazily earlier, and records the dialog theme for
     * later dialogs.
     */
    public static <T extends ProgressDialogUtilProvier> void init(T progressDialogUtilProvier, int themeDialog) {
        progressDialogUtil = progressDialogUtilProvier.getProgressDialogUtil();
        CommonHelper.themeDialog = themeDialog;
    }

    public static Dialog showProgressDialog(Context context) {
        // The util must exist before delegating, so each progress entry point runs the lazy check
        // first.
        checkInitProgressDialogUtil(context);
        return progressDialogUtil.showProgressDialog(context);
    }

    public static boolean dismissProgressDialog(Context context) {
        checkInitProgressDialogUtil(context);
        return progressDialogUtil.dismissProgressDialog(context);
    }

    public static void onDestroyActivity(Activity activity) {
        checkInitProgressDialogUtil(activity);
        progressDialogUtil.onDestroyActivity(activity);
    }

    /**
     * Does work only while the field is still null, so a util set by init is never replaced here.
     * The application context must implement ProgressDialogUtilProvier; otherwise the cast throws
     * ClassCastException.
     */
    private static void checkInitProgressDialogUtil(Context context) {
        if (progressDialogUtil == null) {
            progressDialogUtil = ((ProgressDialogUtilProvier) context.getApplicationContext()).getProgressDialogUtil();
        }

    }

    public static void bottomDialog(Dialog dialog) {
        // dialog初始化后才可以调用
        Window window = dialog.getWindow();
        if (window != null) {
            // Widening the width to MATCH_PARENT and setting bottom gravity together make the
            // dialog span the screen width and sit at the bottom edge.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Copies only the four margins. Size and other fields of target are kept. target is returned
     * so the call can be chained.
     */
    public static ViewGroup.MarginLayoutParams copyMargin(ViewGroup.MarginLayoutParams source, ViewGroup.MarginLayoutParams target) {
        target.leftMargin = source.leftMargin;
        target.topMargin = source.topMargin;
        target.rightMargin = source.rightMargin;
        target.bottomMargin = source.bottomMargin;
        return target;
    }

    public static void initGroupAsListView(ViewGroup parentViewGroup, BaseAdapter adapter) {
        // Each child added through this overload defaults to full width and content height.
        initGroupAsListView(parentViewGroup, adapter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void initGroupAsListView(ViewGroup parentViewGroup, BaseAdapter adapter, int width, int height) {
        initGroupAsListView(parentViewGroup, adapter, new ViewAdder() {
            @Override
            public void addView(ViewGroup parentViewGroup, View childView) {
                // width and height are captured from the enclosing call, so every new child is
                // added with the same size.
                parentViewGroup.addView(childView, width, height);
            }
        });
    }

    /**
     * Makes a plain ViewGroup act like a list by reusing its children as convertViews. For
     * example, with 5 children and an adapter count of 3, the children at index 3 are removed
     * twice, then positions 0 to 2 are rebound onto the existing children. With 1 child and a
     * count of 3, position 0 is rebound, and positions 1 and 2 are inflated by the adapter and
     * attached through viewAdder.
     */
    public static void initGroupAsListView(ViewGroup parentViewGroup, BaseAdapter adapter, ViewAdder viewAdder) {
        int count = adapter.getCount();
        //remove views
        while (parentViewGroup.getChildCount() > count) {
            // The index stays at count because each removal shifts the later children down by one.
            parentViewGroup.removeViewAt(count);
        }
        for (int position = 0; position < count; position++) {
            View view = parentViewGroup.getChildAt(position);
            if (null != view) {
                // The returned view is ignored here, so the adapter must fill the convertView it
                // is given in place rather than return a different one.
                adapter.getView(position, view, parentViewGroup);
            } else {
                view = adapter.getView(position, null, parentViewGroup);
                viewAdder.addView(parentViewGroup, view);
            }
        }
    }

    public static void imeActionSearchNoEmpty(EditText editText, Callback<String> callback) {
        // A minimum of 1 character means an empty box does nothing and shows no toast.
        imeActionSearch(editText, 1, callback);
    }

    public static void imeActionSearch(EditText editText, Callback<String> callback) {
        // A minimum of 2 characters makes one-character input show a toast instead of searching.
        imeActionSearch(editText, 2, callback);
    }

    private static void imeActionSearch(final EditText editText, final int atLeastWords, final Callback<String> callback) {
        // Single-line mode keeps Enter from inserting a newline, so the keyboard offers the search
        // action instead.
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // For example, "a" with a minimum of 2 shows the toast, while "a" with a
                    // minimum of 1 calls back with "a". Either way, returning true consumes the
                    // search action; other actions return false and keep their default handling.
                    if (v.length() >= atLeastWords) {
                        //发起请求
                        callback.onCallback(v.getText().toString());
                    } else if (atLeastWords == 2) {
                        Toast.makeText(v.getContext(), R.string.input_at_least_two_words, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs the callback after every change, including changes made by setText in code, with no
     * delay or minimum length.
     */
    public static void autoSearchAfterTextChanged(final EditText editText, final Callback<String> callback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 发起请求
                callback.onCallback(editText.getText().toString());
            }
        });
    }

    /**
     * Each id must resolve under parent; a missing id returns null, and setting the listener on it
     * throws.
     */
    public static void setOnClickListener(View parent, View.OnClickListener listener, int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            parent.findViewById(viewIds[i]).setOnClickListener(listener);
        }
    }

    /**
     * set onClickListener to views
     *
     * @see #getViewsByTag(ViewGroup, String)
     */
    public static void setOnClickListener(View.OnClickListener clickListener, View... views) {
        for (View view : views) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * get viewgroup's all children whose tag equals the given tag
     *
     * @see #setOnClickListener(View.OnClickListener, View...)
     */
    public static List<View> getViewsByTag(ViewGroup parent, final String tag) {
        return getViews(parent, new IFinder<View>() {
            @Override
            public boolean apply(View view) {
                // The receiver is the given tag, so tag must not be null. Views with no tag never
                // match.
                return tag.equals(view.getTag());
            }
        });
    }

    /**
     * get viewgroup's all children accepted by finder (all of them if finder is null)
     *
     * @see #setOnClickListener(View.OnClickListener, View...)
     */
    public static List<View> getViews(ViewGroup group, IFinder<View> finder) {
        // Searches descendants depth first; group itself is never tested. A nested group's
        // descendants are added before the group itself. For example, a child A holding B and C,
        // with all three accepted, yields B, C, A.
        List<View> views = new ArrayList<>();
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(getViews((ViewGroup) child, finder));
            }
            if (finder == null || finder.apply(child)) {
                views.add(child);
            }
        }

        return views;
    }

    public static void enableInputMethod(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing these two flags lets the dialog window take focus and talk to the soft
            // keyboard. The visible soft-input state then asks for the keyboard when the window
            // gains focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    public static void showInputMethod(Activity activity, EditText view, boolean show) {
        View focusView = view;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only when a view is given, show is true and the service exists.
        // Every other case hides it. A null view with show true also hides, using the current
        // focus.
        if (view != null && show && inputMethodManager != null) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view,
                    InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (view == null) {
                //如果view为空则取当前焦点的view
                focusView = activity.getCurrentFocus();
            }
            if (focusView != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Focus is dropped after hiding, so the field no longer looks active.
                focusView.clearFocus();
            }
        }

    }


    public static void hideKeyboardWhenScroll(final ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Runs when this call creates the listener, so the list's context must be an Activity
            // or the cast throws here.
            Activity activity = (Activity) listView.getContext();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reacts only when the user starts dragging the list; flings and the idle state
                // leave the keyboard alone.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        == scrollState) {
                    showInputMethod(activity, null, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The package name is used as the FileProvider authority. The manifest's provider must declare
     * this same authority, or FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName();
    }

    /**
     * 安装应用的流程
     */
    public static void installApk(Context context, File apkFile) {
        // A null or missing file ends here with a toast; no intent is built.
        if (null == apkFile || !apkFile.exists()) {
            Toast.makeText(context, "File not exists", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
            String action = Intent.ACTION_VIEW;
            //设置intent的data和Type属性
            String extension = "apk";
            // The MIME type comes from the system table for the apk extension. It can be null if
            // the device has no mapping for it.
            String type = mMimeTypeMap.getMimeTypeFromExtension(extension);

            Intent intent = new Intent(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags with the read grant, which lets the receiving
                // installer open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = FileProvider.getUriForFile(context, getFileProviderAuthority(context), apkFile);

                intent.setDataAndType(data, type);
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), type); //设置数据
            }

            // Any exception from URI building or from starting the activity is caught and reported
            // with a toast instead of being thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "installApk error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same version split as installApk, but no grant flag is added. A caller sharing this URI from
     * Android N onward must add FLAG_GRANT_READ_URI_PERMISSION itself.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }


    public static boolean isNotUiThread() {
        // 如果looper为空或不等于mainLooper
        return Looper.myLooper() != Looper.getMainLooper();
    }

    public static void showNotRunInUiTheadTip(final Context context) {
        Log.e("TAG", "*******************************************************************");
        Log.e("TAG", "***      ERROR: you are not running this code in UI thread!     ***");
        Log.e("TAG", "*******************************************************************");
        // The exception is created only to print the current call stack, so the log shows which
        // caller ran off the UI thread. It is never thrown.
        new IllegalAccessException(NOT_RUN_IN_UI_THREAD_ERROR).printStackTrace();
        // The toast is posted through runOnUiThread because this method is expected to be called
        // from a background thread. Non-Activity contexts get only the log.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, NOT_RUN_IN_UI_THREAD_ERROR, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Climbs ancestors until one has rootViewId, then returns the index of the chain member
     * directly under it. For example, with root R holding a row at index 2 that holds a button,
     * asking for the button moves to the row, whose parent is R, and returns 2. Reaching the top
     * without a match returns -1.
     */
    public static int getIndexInRootView(View view, int rootViewId) {
        if (view.getParent() instanceof View) {
            View parentView = (View) view.getParent();
            if (parentView.getId() != rootViewId) {
                return getIndexInRootView(parentView, rootViewId);
            } else {
                return ((ViewGroup) parentView).indexOfChild(view);
            }
        }
        return -1;
    }

    /**
     * The view itself is not tested; only its ancestors are. The nearest accepted ancestor is
     * returned, or null once the parent is no longer a View.
     */
    public static View getViewParent(View view, IFinder<View> finder) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            if (finder.apply(parentView)) {
                return parentView;
            } else {
                return getViewParent(parentView, finder);
            }
        }
        return null;
    }

    /**
     * Views with no matching ancestor are skipped, so the list can be shorter than views. Views
     * that share an ancestor add it more than once.
     */
    public static List<View> getViewParent(IFinder<View> finder, View... views) {
        List<View> parentViews = new ArrayList<>();
        for (View view : views) {
            View parentView = getViewParent(view, finder);
            if (parentView != null) {
                parentViews.add(parentView);
            }
        }
        return parentViews;
    }

    public static void startCall(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. The number is appended to tel: without encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * @return 有空的则提示hint并返回false, 否则返回true
     */
    public static boolean isNotEmpty(TextView... views) {
        // Stops at the first empty field and shows its hint as the toast text, so fields should
        // carry a hint that names what is missing.
        for (TextView view : views) {
            if (view.length() == 0) {
                Toast.makeText(view.getContext(), view.getHint(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public static void startRunnable(Context context, Runnable runnable) {
        // An Activity runs the runnable at once if already on the UI thread, otherwise it posts
        // it. Any other context runs it synchronously on the calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unlike getViewParent, the view itself is tested first, so a view whose own id matches is
     * returned.
     */
    public static View getParentView(View view, int id) {
        if (view.getId() == id) {
            return view;
        } else {
            if (!(view.getParent() instanceof View)) {
                return null;
            }
            return getParentView((View) view.getParent(), id);
        }
    }

    /**
     * Copies every instance field found by getAllFilds from dataSource onto target by reflection.
     * The copy is shallow: object fields end up referencing the same objects. Both objects must be
     * instances of clazz or a subclass, or Field.get and Field.set throw IllegalArgumentException,
     * which is not caught here.
     */
    public static void loadData(Object dataSource, Object target, Class<?> clazz) {
        for (Field field : getAllFilds(clazz)) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(target, field.get(dataSource));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects declared fields of clazz and each superclass up to Object. Static and transient
     * fields are skipped, as is any field whose name starts with "this", so a field named, say,
     * thisCount would not be copied.
     */
    private static List<Field> getAllFilds(Class<?> clazz) {
        List<java.lang.reflect.Field> fields = new ArrayList<>();
        while (clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    if (!field.getName().startsWith("this")) {
                        fields.add(field);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }

        return fields;
    }


    /**
     * scroll to bottom
     */
    public static void scrollToBottom(final ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // Posting defers the scroll until queued layout work has run, so measured heights reflect
        // the current content. new Handler() binds to the calling thread's looper, so call this
        // from the UI thread.
        new Handler().post(new Runnable() {
            public void run() {
                // The distance is the content height minus the viewport. For example, content of
                // 1500 in a 600 view gives 900, while content of 400 gives -200, which is clamped
                // to 0. The ScrollView must already hold its child.
                int offset = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scrollView.scrollTo(0, offset);
            }
        });
    }

    /**
     * Same check as isNotEmpty with the result inverted: true as soon as an empty field has had
     * its hint toasted.
     */
    public static boolean showEmptyHint(TextView... views) {
        for (int i = 0; i < views.length; i++) {
            TextView tv = views[i];
            if (tv.length() == 0) {
                Toast.makeText(tv.getContext(), tv.getHint(), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public static void setSpanColor(Context context, SpannableString spannableString, String text, String subString, int colorId) {
        // colorId is a color resource, resolved to a color value through the context.
        setSpan(spannableString, text, subString, new ForegroundColorSpan(ContextCompat.getColor(context, colorId)));
    }

    /**
     * Marks only the first occurrence. For example, text "Total: 42" and subString "42" give start
     * 7 and end 9. When subString is absent, start is -1 and no span is set, but a SpannableString
     * is still returned. A null spannableString is replaced by a new one built from text.
     */
    public static SpannableString setSpan(SpannableString spannableString, String text, String subString, Object span) {
        int start = text.indexOf(subString);
        int end = start + subString.length();
        if (spannableString == null) {
            spannableString = new SpannableString(text);
        }
        if (start >= 0) {
            // Inclusive-exclusive means text later inserted at the start of the span takes the
            // style, while text inserted at its end does not.
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    public static boolean equals(Object m, Object obj) {
        // Two nulls count as equal; otherwise m's own equals decides.
        return m == obj || (m != null && m.equals(obj));
    }

    /**
     * 从父容器中删除, 并换成listview使用的LayoutParams
     *
     * @see #removeViewFromParent(View)
     */
    public static void removeViewFromParentThenAdd2ListView(View view) {
        removeViewFromParent(view);

        // Only width and height carry over into the AbsListView params, which a ListView needs
        // before it can host the view as an item.
        view.setLayoutParams(new AbsListView.LayoutParams(view.getLayoutParams()));
    }

    /**
     * 从父容器中删除
     */
    public static void removeViewFromParent(View view) {
        // The cast assumes the parent is a ViewGroup. A detached view has no parent and is left
        // unchanged.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Fills a new DisplayMetrics from the activity's default display, so callers read widthPixels,
     * heightPixels and density from the result.
     */
    public static DisplayMetrics getWindowSize(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metric);
        return metric;
    }


    public static void clearTextView(TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    /**
     * Scales each coordinate difference by a fixed factor and returns the straight-line length, so
     * the factors do not change with latitude. For example, differences of 0.01 in both give about
     * 1117.13 and 1028.35, and the result is about 1518.4.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double lat = Math.abs((lat1 - lat2) * 111712.69150641056);
        double lng = Math.abs((lng1 - lng2) * 102834.74258026089);
        return Math.sqrt(lat * lat + lng * lng);
    }

    public static void makeText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it returns false after
     * either requesting or toasting the rationale, so false means "not granted yet", not "denied".
     * The result arrives later in the Activity's onRequestPermissionsResult under
     * REQUEST_CODE_PERMISSION. All callers in this class pass alwaysRequest as true.
     */
    private static boolean checkAndRequestPermission(final Activity activity, boolean alwaysRequest, String[] permissions, String rationale) {
        if (!hasPermission(activity, permissions)) {
            if (alwaysRequest || shouldShowRequestPermissionRationale(activity, permissions)) {
                requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
            } else {
                Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
            }

            return false;
        }
        return true;
    }

    private static void requestPermissions(final Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Shared by every request made here, so one result handler in the Activity covers them all.
     */
    public final static int REQUEST_CODE_PERMISSION = 10001;

    /**
     * Returns true if any single permission wants a rationale. A null array returns false.
     */
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Every permission must be granted; an empty array therefore returns true.
     */
    public static boolean hasPermission(Context context, String[] requestPermissions) {
        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean checkAndRequestPermissionOfLocation(Activity activity) {
        return checkAndRequestPermission(activity, true, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "定位权限已关闭，请手动开启");
    }

    public static Dialog createAndShowDialog(Context context, int layoutId) {
        // A finishing Activity gets a plain Dialog that is never shown, so callers still receive a
        // non-null object without attaching a window to a dying screen.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return new Dialog(context);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeDialog);

        // builder.show() creates and displays the dialog. Its content is then replaced by
        // layoutId, and -1 leaves it without a custom layout.
        Dialog alertDialog = builder.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Widens the window to the full screen width before the content is set.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        if (layoutId != -1) {
            alertDialog.setContentView(layoutId);
        }
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public static Dialog showDialog(Context context, int layoutId) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return new Dialog(context);
        }
        // The returned dialog is already shown with its layout, so views in layoutId can be found
        // through dialog.findViewById.
        Dialog dialog = createAndShowDialog(context, layoutId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showBottomDialog(Context context, int layoutId) {
        Dialog dialog = showDialog(context, layoutId);
        // Docking happens after showing, because bottomDialog needs the dialog's window to exist.
        bottomDialog(dialog);
        return dialog;
    }


    /**
     * Returns the view, or null when resId is not found, in which case nothing is changed.
     */
    public static View show(View parent, int resId, boolean show) {
        View view = parent.findViewById(resId);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public static View show(Activity activity, int resId, boolean show) {
        View view = activity.findViewById(resId);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return view;
    }


    /**
     * @param typeString 类型
     */
    public static <T extends SelectableName> void showSelectDialog(final Context context, String typeString, final List<T> list, final Callback<T> callback) {
        final Dialog dialog = CommonHelper.showBottomDialog(context, R.layout.default_select_dialog_layout);
        final DefaultSelectAdapter adapter = new DefaultSelectAdapter(context, list);
        final View buttonCancel = dialog.findViewById(R.id.buttonCancel);
        final View buttonCommit = dialog.findViewById(R.id.buttonCommit);

        CommonHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only two views carry this listener, so any click that is not commit comes from
                // cancel and simply dismisses.
                if (v.equals(buttonCommit)) {
                    T selectedItem = (T) adapter.getSelectedItem();
                    if (selectedItem != null) {
                        callback.onCallback(selectedItem);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "请选择", Toast.LENGTH_LONG).show();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }, buttonCancel, buttonCommit);

        XCommon.setText(dialog, R.id.textViewType, typeString);
        ListView listView = dialog.findViewById(R.id.listView);

        listView.setAdapter(adapter);
        // 默认选中符合条件的项
        T selectedItem = (T) adapter.getSelectedItem();
        // indexOf uses the items' equals. When the adapter has no selection, the null it returns
        // is normally not found, giving -1, which shows the tip.
        int position = list.indexOf(selectedItem);
        show(dialog.findViewById(R.id.rootLayout), R.id.tipToSelectLayout, position == -1);
        listView.setSelection(position);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the selection is recorded and the callback runs.
                dialog.dismiss();
                adapter.selectIndex(position);
                callback.onCallback((T) adapter.getItem(position));
            }
        });
    }

    public static void setItemInfo(List<View> itemButtons, int index, String title, String text) {
        setItemInfo(itemButtons.get(index), title, text);
    }

    public static void setItemInfo(ViewGroup parentView, int index, String title, String text) {
        setItemInfo(parentView.getChildAt(index), title, text);
    }

    /**
     * The view must be a TextView. The result is title, a full-width colon, then text, with a null
     * text shown as nothing.
     */
    private static void setItemInfo(View view, String title, String text) {
        ((TextView) view).setText(title + "：" + (text == null ? "" : text));
    }

    public static ObjectAnimator rotateDrawable(View view, CompoundDrawable compoundDrawable) {
        // The drawable at that compound position must be a RotateDrawable, or the cast throws
        // ClassCastException.
        return rotateDrawable((RotateDrawable) CompoundDrawable.getDrawable(view, compoundDrawable));
    }

    /**
     * 只能旋转加载动画
     */
    public static ObjectAnimator rotateDrawable(RotateDrawable rotateDrawable) {

        // Drawable levels run from 0 to 10000, which spans the RotateDrawable's whole angle range,
        // so each cycle is one full sweep per second at constant speed. The animator is returned
        // unstarted; the caller must call start(), and must cancel it because it repeats forever.
        final ObjectAnimator animator = ObjectAnimator.ofInt(rotateDrawable, "level", 0, 10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.setRepeatCount(Animation.INFINITE); // 不断旋转

        return animator;
    }

    public static Object getTagInParentView(View view, int key) {
        ViewTag viewTag = getViewTagInParentView(view, key);
        return viewTag != null ? viewTag.tag : null;
    }

    /**
     * The view itself is checked before its ancestors. The result pairs the tag with the view that
     * actually holds it. A tag set to null counts as absent and keeps the search going.
     */
    public static ViewTag getViewTagInParentView(View view, int key) {
        Object tag = view.getTag(key);
        if (tag != null) {
            return new ViewTag(view, tag);
        }
        final ViewParent viewParent = view.getParent();
        if (viewParent instanceof View) {
            return getViewTagInParentView((View) viewParent, key);
        }

        return null;
    }

    public static void setParentVisibility(boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            // Only the direct parent changes visibility, and it must be a View for the cast to
            // succeed.
            View parent = (View) view.getParent();
            parent.setVisibility(visibility);
        }
    }

    public static void setVisibility(boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static boolean hasPeekImagePermission(Activity activity) {
        String[] permissions;
        // From JELLY_BEAN onward, read access to external storage is requested as well. All
        // missing permissions in the array are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        return checkAndRequestPermission(activity, true, permissions, "获取图片权限已关闭，请手动开启");
    }

    public static boolean haseFilePermission(Activity activity) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // The empty rationale is never toasted, because alwaysRequest is true and the request
        // branch always runs.
        return checkAndRequestPermission(activity, true, permissions, "");
    }

    /**
     * MD5加密
     */
    public static String getMD5(String source) {
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(source.getBytes());
            // zero-padded to the 32 hex digits of the 128-bit digest
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Unwraps nested ContextWrappers through getBaseContext until an Activity appears. It returns
     * null for contexts such as the application context, which never lead to an Activity.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 判断是否为合法的车牌号码
     */
    public static boolean isCarNumber(String carnumber) {
        // Uppercasing first lets lowercase letters match. For example, "ab12345" becomes
        // "AB12345", which has length 7 and matches the first pattern. Only lengths 7 and 8 are
        // tested; any other length returns false, and a null argument throws.
        carnumber = carnumber.toUpperCase();
        //判断车牌号长度
        Pattern p = null;
        // The 7-character form is: one character from a fixed set or any letter A to Z, one
        // letter, four letters or digits, then a letter, a digit or one of five fixed characters.
        // The 8-character form is: one character from the fixed set only, one letter, then six
        // letters or digits.
        if (carnumber.length() == 7) {
            //7位车牌号码
            p = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]$");
        } else if (carnumber.length() == 8) {
            //8位车牌号码
            p = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{6}$");
        }
        if (p != null) {
            Matcher m = p.matcher(carnumber);
            // Both patterns are anchored with ^ and $, so find succeeds only when the whole string
            // matches.
            return m.find();
        } else {
            return false;
        }
    }

    /**
     * @return 如果str为null返回""  否则返回str
     */
    public static String emptyForNull(String str) {
        return str == null ? "" : str;
    }

}
