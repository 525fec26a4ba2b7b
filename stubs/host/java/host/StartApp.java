// Starts the app on its host here: Robolectric stands in for the device, the stub tracking server for the real one.
// README: mvn -B -q test -Dtest=StartApp
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.mobiletracker.DashboardActivity;
import com.example.mobiletracker.R;
import com.example.mobiletracker.SplashActivity;
import com.example.mobiletracker.Utils.TrackingPreference;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trackingserver.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TrackingServer server = new TrackingServer(Paths.get("stubs/server/tracking-data.json"));
        System.setProperty("mobiletracker.base_url", server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        // the user grants what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) next = step(() -> shadowOf(splash).getNextStartedActivity());
        System.out.println("Splash: unique key from the server: " + new TrackingPreference(app).getString("unique_id"));
        System.out.println("Splash opens: " + next.getComponent().getShortClassName());

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        View registered = dashboard.findViewById(R.id.linRegDevice);
        TextView uniqueId = dashboard.findViewById(R.id.txtUniqueId);
        for (int i = 0; i < 500 && registered.getVisibility() == View.VISIBLE && uniqueId.length() == 0; i++) step(() -> null);
        System.out.println("Dashboard: " + ((TextView) dashboard.findViewById(R.id.txtVersion)).getText());
        System.out.println(registered.getVisibility() == View.VISIBLE ? "Dashboard: registered device"
                : "Dashboard: unregistered device, unique id " + uniqueId.getText());
        server.stop();
    }

    private static <T> T step(java.util.function.Supplier<T> check) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        return check.get();
    }
}
