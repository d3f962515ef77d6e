package uz.yuzka.stoklogistics;

public final class R {

  private R() {
  }

  public static final class color {

    public static int black = 0x7f060021;

    public static int ic_launcher_background = 0x7f060071;

    public static int purple_200 = 0x7f060285;

    public static int purple_500 = 0x7f060286;

    public static int purple_700 = 0x7f060287;

    public static int teal_200 = 0x7f060294;

    public static int teal_700 = 0x7f060295;

    public static int white = 0x7f06029a;

    private color() {
    }
  }

  public static final class dimen {

    public static int fab_margin = 0x7f0700b3;

    private dimen() {
    }
  }

  public static final class drawable {

    public static int alert = 0x7f080078;

    public static int baseline_my_location_24 = 0x7f08007b;

    public static int bg_edit_text_corner_radius = 0x7f08007c;

    public static int download = 0x7f08009d;

    public static int email = 0x7f08009e;

    public static int gallery = 0x7f0800fe;

    public static int ic_add_member_white = 0x7f080101;

    public static int ic_add_rounded = 0x7f080102;

    public static int ic_arrow_back_24 = 0x7f080103;

    public static int ic_arrow_up_right = 0x7f080105;

    public static int ic_box_black = 0x7f080106;

    public static int ic_camera = 0x7f080107;

    public static int ic_camera_fill = 0x7f080108;

    public static int ic_cancel_red = 0x7f080109;

    public static int ic_cash_green = 0x7f08010a;

    public static int ic_change = 0x7f08010b;

    public static int ic_change_locaton = 0x7f08010c;

    public static int ic_close_red_line = 0x7f08010f;

    public static int ic_current_location_on = 0x7f080110;

    public static int ic_delivery_time = 0x7f080111;

    public static int ic_dollar_green = 0x7f080112;

    public static int ic_double_checked = 0x7f080113;

    public static int ic_download_green = 0x7f080114;

    public static int ic_exit = 0x7f080115;

    public static int ic_eye_fill = 0x7f080116;

    public static int ic_eye_off_fill = 0x7f080117;

    public static int ic_file = 0x7f080118;

    public static int ic_filter = 0x7f080119;

    public static int ic_go_back = 0x7f08011a;

    public static int ic_hand_black = 0x7f08011b;

    public static int ic_keyboard_arrow_down_24 = 0x7f08011c;

    public static int ic_launcher_background = 0x7f08011e;

    public static int ic_launcher_foreground = 0x7f08011f;

    public static int ic_lists = 0x7f080120;

    public static int ic_lock_green = 0x7f080121;

    public static int ic_message_black = 0x7f080125;

    public static int ic_minus_black_back = 0x7f080126;

    public static int ic_my_team = 0x7f08012b;

    public static int ic_notify_customers = 0x7f08012c;

    public static int ic_on_road_truck = 0x7f08012d;

    public static int ic_opened_storage = 0x7f08012e;

    public static int ic_penalty = 0x7f08012f;

    public static int ic_percent = 0x7f080130;

    public static int ic_percent_blue = 0x7f080131;

    public static int ic_printer_line = 0x7f080132;

    public static int ic_progress_green = 0x7f080133;

    public static int ic_question = 0x7f080134;

    public static int ic_red_minus_6corners = 0x7f080135;

    public static int ic_return_change = 0x7f080136;

    public static int ic_scan_button = 0x7f080137;

    public static int ic_sell = 0x7f080139;

    public static int ic_send_24 = 0x7f08013a;

    public static int ic_statistics = 0x7f08013b;

    public static int ic_storage = 0x7f08013c;

    public static int ic_team_empty = 0x7f08013d;

    public static int ic_timer = 0x7f08013e;

    public static int ic_timer_return = 0x7f08013f;

    public static int ic_tips = 0x7f080140;

    public static int ic_trophy = 0x7f080141;

    public static int ic_truck = 0x7f080142;

    public static int ic_unlock = 0x7f080143;

    public static int ic_user_fill = 0x7f080144;

    public static int ic_warning = 0x7f080145;

    public static int ic_warning_penalty = 0x7f080146;

    public static int img_illustration = 0x7f080147;

    public static int pause = 0x7f08018f;

    public static int play_button = 0x7f080190;

    public static int voice_search = 0x7f080194;

    private drawable() {
    }
  }

  public static final class font {

    public static int roboto_regular = 0x7f090001;

    private font() {
    }
  }

  public static final class id {

    public static int backButton = 0x7f0a0056;

    public static int changeLocation = 0x7f0a0069;

    public static int currentLocation = 0x7f0a0080;

    public static int fromTime = 0x7f0a00f1;

    public static int locationText = 0x7f0a011d;

    public static int mapView = 0x7f0a0120;

    public static int phoneNumberET = 0x7f0a017c;

    public static int placeET = 0x7f0a017e;

    public static int placeLayout = 0x7f0a017f;

    public static int placeText = 0x7f0a0180;

    public static int progress = 0x7f0a0185;

    public static int sendBT = 0x7f0a01ba;

    public static int timeLayout = 0x7f0a01ff;

    public static int timeText = 0x7f0a0200;

    public static int toTime = 0x7f0a0204;

    public static int topBar = 0x7f0a0207;

    private id() {
    }
  }

  public static final class layout {

    public static int activity_select_location = 0x7f0d001c;

    public static int dialog_change_location = 0x7f0d002d;

    private layout() {
    }
  }

  public static final class mipmap {

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {
    }
  }

  public static final class raw {

    public static int check = 0x7f110000;

    private raw() {
    }
  }

  public static final class string {

    public static int app_name = 0x7f12001c;

    public static int first_fragment_label = 0x7f1200a1;

    public static int gcm_defaultSenderId = 0x7f1200a2;

    public static int google_api_key = 0x7f1200a3;

    public static int google_app_id = 0x7f1200a4;

    public static int google_crash_reporting_api_key = 0x7f1200a5;

    public static int google_storage_bucket = 0x7f1200a6;

    public static int lorem_ipsum = 0x7f1200ac;

    public static int next = 0x7f12010e;

    public static int previous = 0x7f120117;

    public static int project_id = 0x7f120118;

    public static int second_fragment_label = 0x7f120120;

    public static int title_activity_select_location = 0x7f120136;

    private string() {
    }
  }

  public static final class style {

    public static int Base_Theme_STOKLogistics = 0x7f130072;

    public static int Theme_STOKLogistics = 0x7f13028c;

    private style() {
    }
  }

  public static final class xml {

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int provider_paths = 0x7f150002;

    private xml() {
    }
  }
}
