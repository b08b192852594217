/*
 * Base fragment for subclasses: it inflates their layout and loads the regular and light Roboto
 * fonts from the assets into fields they can use.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    Typeface robotoRegular, robotoLight;

    public View onCustomCreateView(LayoutInflater inflater, ViewGroup container,  int resourceId){
        // The view is not attached to container here; the fragment must already be attached, since
        // getActivity supplies the assets.
        View view = inflater.inflate(resourceId, container, false);

        robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "roboto_regular.ttf");
        robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "roboto_light.ttf");



        return view;

    }
}
