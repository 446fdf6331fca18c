/*
 * Creates its view in code with no layout file: a LottieAnimationView that loads name plus ".json"
 * from the assets and loops without end, so the name "disco" loads disco.json. Playback starts as
 * soon as the view is created.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * The page of one tab: the Lottie animation name + ".json" from the assets, looping.
 */
public class ColorTabFragment extends Fragment {
    public final String name;

    public ColorTabFragment(String name) {
        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LottieAnimationView animationView = new LottieAnimationView(inflater.getContext());
        animationView.setAnimation(name + ".json");
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        return animationView;
    }
}
