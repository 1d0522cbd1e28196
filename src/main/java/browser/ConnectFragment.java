package browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.concurrent.WifiUtil;

import backpress.OnBackPressListener;

import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.service.browser.BrowserConnectActivity;

/**
 * First screen of BrowserConnectActivity: the address the TV's web browser opens. The port comes
 * from the running BrowserServer, or later through updatePort when the server posts it. Back
 * before the TV connects cancels: the activity stops the service and posts CANCELLED.
 */
public class ConnectFragment extends Fragment implements OnBackPressListener {
    private int port;
    private TextView addressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browsercast_connect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressView = view.findViewById(R.id.browsercast_address);
        if (port <= 0) port = BrowserServer.getPort();
        showAddress();
        if (getActivity() instanceof BrowserConnectActivity) {
            ((BrowserConnectActivity) getActivity()).addOnBackPressListener(this);
        }
    }

    @Override
    public boolean handleBackPress() {
        ((BrowserConnectActivity) getActivity()).cancelAndFinish();
        return true;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof BrowserConnectActivity) {
            ((BrowserConnectActivity) getActivity()).removeOnBackPressListener(this);
        }
        super.onDestroyView();
        addressView = null;
    }

    public void updatePort(Integer port) {
        if (port == null) return;
        this.port = port;
        showAddress();
    }

    /** The address as the TV's browser opens it, or null while the server has no port. */
    public String getAddress() {
        if (port <= 0 || getContext() == null) return null;
        String ip = WifiUtil.getIpAddress(getContext());
        if (ip == null || ip.isEmpty()) ip = "127.0.0.1";
        return "http://" + ip + ":" + port;
    }

    private void showAddress() {
        if (addressView == null) return;
        String address = getAddress();
        if (address == null) {
            addressView.setText(R.string.browsercast_starting);
        } else {
            addressView.setText(address);
        }
    }
}
