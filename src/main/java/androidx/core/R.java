package androidx.core;

public final class R {
  private R() {}
  
  public static final class attr {
    public static final int alpha = 2130903079;
    
    public static final int font = 2130903265;
    
    public static final int fontProviderAuthority = 2130903267;
    
    public static final int fontProviderCerts = 2130903268;
    
    public static final int fontProviderFetchStrategy = 2130903269;
    
    public static final int fontProviderFetchTimeout = 2130903270;
    
    public static final int fontProviderPackage = 2130903271;
    
    public static final int fontProviderQuery = 2130903272;
    
    public static final int fontStyle = 2130903273;
    
    public static final int fontVariationSettings = 2130903274;
    
    public static final int fontWeight = 2130903275;
    
    public static final int ttcIndex = 2130903604;
    
    private attr() {}
  }
  
  public static final class color {
    public static final int notification_action_color_filter = 2131034250;
    
    public static final int notification_icon_bg_color = 2131034251;
    
    public static final int ripple_material_light = 2131034264;
    
    public static final int secondary_text_default_material_light = 2131034266;
    
    private color() {}
  }
  
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131100386;
    
    public static final int compat_button_inset_vertical_material = 2131100387;
    
    public static final int compat_button_padding_horizontal_material = 2131100388;
    
    public static final int compat_button_padding_vertical_material = 2131100389;
    
    public static final int compat_control_corner_material = 2131100390;
    
    public static final int compat_notification_large_icon_max_height = 2131100391;
    
    public static final int compat_notification_large_icon_max_width = 2131100392;
    
    public static final int notification_action_icon_size = 2131100500;
    
    public static final int notification_action_text_size = 2131100501;
    
    public static final int notification_big_circle_margin = 2131100502;
    
    public static final int notification_content_margin_start = 2131100503;
    
    public static final int notification_large_icon_height = 2131100504;
    
    public static final int notification_large_icon_width = 2131100505;
    
    public static final int notification_main_column_padding_top = 2131100506;
    
    public static final int notification_media_narrow_margin = 2131100507;
    
    public static final int notification_right_icon_size = 2131100508;
    
    public static final int notification_right_side_padding_top = 2131100509;
    
    public static final int notification_small_icon_background_padding = 2131100510;
    
    public static final int notification_small_icon_size_as_large = 2131100511;
    
    public static final int notification_subtext_size = 2131100512;
    
    public static final int notification_top_pad = 2131100513;
    
    public static final int notification_top_pad_large_text = 2131100514;
    
    private dimen() {}
  }
  
  public static final class drawable {
    public static final int notification_action_background = 2131165374;
    
    public static final int notification_bg = 2131165375;
    
    public static final int notification_bg_low = 2131165376;
    
    public static final int notification_bg_low_normal = 2131165377;
    
    public static final int notification_bg_low_pressed = 2131165378;
    
    public static final int notification_bg_normal = 2131165379;
    
    public static final int notification_bg_normal_pressed = 2131165380;
    
    public static final int notification_icon_background = 2131165381;
    
    public static final int notification_template_icon_bg = 2131165382;
    
    public static final int notification_template_icon_low_bg = 2131165383;
    
    public static final int notification_tile_bg = 2131165384;
    
    public static final int notify_panel_notification_icon_bg = 2131165385;
    
    private drawable() {}
  }
  
  public static final class id {
    public static final int action_container = 2131230739;
    
    public static final int action_divider = 2131230741;
    
    public static final int action_image = 2131230742;
    
    public static final int action_text = 2131230748;
    
    public static final int actions = 2131230749;
    
    public static final int async = 2131230759;
    
    public static final int blocking = 2131230765;
    
    public static final int chronometer = 2131230829;
    
    public static final int forever = 2131230933;
    
    public static final int icon = 2131230957;
    
    public static final int icon_group = 2131230958;
    
    public static final int info = 2131230965;
    
    public static final int italic = 2131230967;
    
    public static final int line1 = 2131230983;
    
    public static final int line3 = 2131230984;
    
    public static final int normal = 2131231044;
    
    public static final int notification_background = 2131231046;
    
    public static final int notification_main_column = 2131231047;
    
    public static final int notification_main_column_container = 2131231048;
    
    public static final int right_icon = 2131231082;
    
    public static final int right_side = 2131231083;
    
    public static final int tag_transition_group = 2131231150;
    
    public static final int tag_unhandled_key_event_manager = 2131231151;
    
    public static final int tag_unhandled_key_listeners = 2131231152;
    
    public static final int text = 2131231153;
    
    public static final int text2 = 2131231154;
    
    public static final int time = 2131231164;
    
    public static final int title = 2131231165;
    
    private id() {}
  }
  
  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131296271;
    
    private integer() {}
  }
  
  public static final class layout {
    public static final int notification_action = 2131427423;
    
    public static final int notification_action_tombstone = 2131427424;
    
    public static final int notification_template_custom_big = 2131427431;
    
    public static final int notification_template_icon_group = 2131427432;
    
    public static final int notification_template_part_chronometer = 2131427436;
    
    public static final int notification_template_part_time = 2131427437;
    
    private layout() {}
  }
  
  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131558613;
    
    private string() {}
  }
  
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131624223;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131624224;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624226;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131624229;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131624231;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131624406;
    
    public static final int Widget_Compat_NotificationActionText = 2131624407;
    
    private style() {}
  }
  
  public static final class styleable {
    public static final int[] ColorStateListItem;
    
    public static final int[] FontFamily;
    
    public static final int[] FontFamilyFont;
    
    public static final int[] GradientColor;
    
    public static final int[] GradientColorItem;
    
    public static final int ColorStateListItem_alpha;
    
    public static final int ColorStateListItem_android_alpha;
    
    public static final int ColorStateListItem_android_color;
    
    public static final int FontFamilyFont_android_font = 0;
    
    public static final int FontFamilyFont_android_fontStyle = 2;
    
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    
    public static final int FontFamilyFont_android_fontWeight = 1;
    
    public static final int FontFamilyFont_android_ttcIndex = 3;
    
    public static final int FontFamilyFont_font = 5;
    
    public static final int FontFamilyFont_fontStyle = 6;
    
    public static final int FontFamilyFont_fontVariationSettings = 7;
    
    public static final int FontFamilyFont_fontWeight = 8;
    
    public static final int FontFamilyFont_ttcIndex = 9;
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int GradientColorItem_android_color = 0;
    
    public static final int GradientColorItem_android_offset = 1;
    
    public static final int GradientColor_android_centerColor = 7;
    
    public static final int GradientColor_android_centerX = 3;
    
    public static final int GradientColor_android_centerY = 4;
    
    public static final int GradientColor_android_endColor = 1;
    
    public static final int GradientColor_android_endX = 10;
    
    public static final int GradientColor_android_endY = 11;
    
    public static final int GradientColor_android_gradientRadius = 5;
    
    public static final int GradientColor_android_startColor = 0;
    
    public static final int GradientColor_android_startX = 8;
    
    public static final int GradientColor_android_startY = 9;
    
    public static final int GradientColor_android_tileMode = 6;
    
    public static final int GradientColor_android_type = 2;
    
    static {
      ColorStateListItem_alpha = 2;
      ColorStateListItem_android_alpha = 1;
      ColorStateListItem_android_color = 0;
      ColorStateListItem = new int[] { 16843173, 16843551, 2130903079 };
      FontFamily = new int[] { 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272 };
      FontFamilyFont = new int[] { 
          16844082, 16844083, 16844095, 16844143, 16844144, 2130903265, 2130903273, 2130903274, 2130903275, 2130903604
       };
      GradientColor = new int[] { 
          16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
          16844050, 16844051 };
      GradientColorItem = new int[] { 16843173, 16844052 };
    }
    
    private styleable() {}
  }
}
