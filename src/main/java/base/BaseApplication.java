package base;

import android.app.Application;

/**
 * The application base XCastApplication extends.
 */
public class BaseApplication extends Application {
}
