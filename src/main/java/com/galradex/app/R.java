package com.galradex.app;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_dy_heart = 2131165274;

    public static int ic_dy_message = 2131165275;

    public static int ic_dy_play = 2131165276;

    public static int ic_dy_search = 2131165277;

    public static int ic_dy_share = 2131165278;

    public static int ic_dy_star = 2131165279;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int bunny = 2131623936;

    public static int sample10 = 2131623937;

    public static int sample15 = 2131623938;

    public static int sample5 = 2131623939;

    public static int sintel = 2131623940;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131689473;

    public static int api_base_url = 2131689474;

    public static int api_encrypt_key = 2131689475;

    public static int linkforty_url = 2131689476;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_App = 2131755062;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131886080;

    private xml() {
    }
  }
}
