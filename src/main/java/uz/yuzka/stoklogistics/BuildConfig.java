package uz.yuzka.stoklogistics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uz.yuzka.stoklogistics";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 95;
  public static final String VERSION_NAME = "1.0.95";

  public static final String BASE_URL = "https://api.stock.example/api/";
  public static final String MAPKIT_API_KEY = "YOUR_MAPKIT_API_KEY";
  public static final String ARCHIVE_BASE_NAME = "providerapp";
}
