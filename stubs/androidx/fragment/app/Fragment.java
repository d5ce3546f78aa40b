// Stand-in for androidx.fragment.app.Fragment under the short names the app calls. The platform's
// android.app.Fragment does the work: its lifecycle hands on to the short hooks, and the short
// getters hand on to the platform's own calls.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.c_2;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return v0(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Q0(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        l0(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        M0();
    }

    @Override
    public void onPause() {
        super.onPause();
        H0();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        y0();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        w0();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        z0();
    }

    public void r0(Bundle savedInstanceState) {
    }

    public View v0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void Q0(View view, Bundle savedInstanceState) {
    }

    public void l0(Bundle savedInstanceState) {
    }

    public void M0() {
    }

    public void H0() {
    }

    public void y0() {
    }

    public void w0() {
    }

    public void z0() {
    }

    public c_2 l() {
        return (c_2) getActivity();
    }

    public Bundle s() {
        return getArguments();
    }

    public void z1(Bundle args) {
        setArguments(args);
    }

    public FragmentManager t() {
        return new FragmentManager(getChildFragmentManager());
    }

    public Context u() {
        return getContext();
    }

    public Resources O() {
        return getResources();
    }

    public void I1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
