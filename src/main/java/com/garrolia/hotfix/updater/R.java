package com.garrolia.hotfix.updater;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    public static final int xintent_button_gray=2131100071;
    public static final int xintent_colorAccent=2131100072;
    public static final int xintent_colorPrimary=2131100073;
    public static final int xintent_colorPrimaryDark=2131100074;
    public static final int xintent_default_content=2131100075;
    public static final int xintent_default_gray_content=2131100076;
    public static final int xintent_divider=2131100077;
    public static final int xintent_theme=2131100078;

    private color() {}
  }

  public static final class dimen {
    public static final int xintent_activity_horizontal_margin=2131165674;
    public static final int xintent_corner_button=2131165675;
    public static final int xintent_divider_line_margin=2131165676;
    public static final int xintent_pop_drop_down_margin=2131165677;
    public static final int xintent_simple_button_height=2131165678;
    public static final int xintent_space_large=2131165679;
    public static final int xintent_space_medium=2131165680;
    public static final int xintent_space_small=2131165681;
    public static final int xintent_space_xlarge=2131165682;
    public static final int xintent_text_size_button=2131165683;
    public static final int xintent_text_size_default=2131165684;

    private dimen() {}
  }

  public static final class drawable {
    public static final int xintent_button_blue=2131231614;
    public static final int xintent_default_progress_bg=2131231615;
    public static final int xintent_divider_line_h=2131231616;
    public static final int xintent_divider_line_v=2131231617;
    public static final int xintent_pop_bg=2131231618;
    public static final int xintent_rectangle_white_corner=2131231619;

    private drawable() {}
  }

  public static final class id {
    public static final int IS_KEYBOAD_SHOWN=2131296289;
    public static final int buttonCancel=2131296464;
    public static final int buttonCommit=2131296471;
    public static final int container=2131296576;
    public static final int editText=2131296672;
    public static final int rootLayout=2131297243;
    public static final int textViewAddDevice=2131297440;
    public static final int textViewApplyDevice=2131297449;
    public static final int textViewMessage=2131297544;
    public static final int textViewOutGoingregistration=2131297555;
    public static final int xintent_compound_drawable_type=2131297803;
    public static final int xintent_compound_drawables=2131297804;
    public static final int xintent_default_text=2131297805;
    public static final int xintent_pop_root=2131297806;
    public static final int xintent_progressbar=2131297807;

    private id() {}
  }

  public static final class layout {
    public static final int xintent_commit_cancel_buttons=2131493400;
    public static final int xintent_default_confirm_dialog=2131493401;
    public static final int xintent_default_input_dialog=2131493402;
    public static final int xintent_default_progress_dialog=2131493403;
    public static final int xintent_default_tip_dialog=2131493404;
    public static final int xintent_pop_item=2131493405;
    public static final int xintent_pop_menu=2131493406;

    private layout() {}
  }

  public static final class string {
    public static final int xintent_default_input_setting_buttoncancel=2131820948;
    public static final int xintent_default_input_setting_buttoncommit=2131820949;
    public static final int xintent_default_input_setting_canempty=2131820950;

    private string() {}
  }

  public static final class style {
    public static final int xintent_button_blue=2131887049;
    public static final int xintent_button_simple=2131887050;
    public static final int xintent_pop_menu=2131887051;
    public static final int xintent_simple_edit=2131887052;

    private style() {}
  }
}
