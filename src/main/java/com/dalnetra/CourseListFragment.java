/*
 * Lists courses in a RecyclerView through LetterAdapter, each row a CourseListItem built from a
 * document's j() value, title and letters. Unlike the two fragments above, its callback on
 * "course-dev" exists only between onResume and onPause. loadCourses replaces the list and adapter
 * on each delivery and then hides the progress overlay that onViewCreated shows.
 */
package com.dalnetra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.l_2;
import com.google.firebase.firestore.x_2;
import com.google.firebase.firestore.y_2;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;

public class CourseListFragment extends Fragment {

    private FirebaseFirestore firestore;
    private RecyclerView recyclerView;
    private LetterAdapter adapter;
    /**
     * Owned by this fragment and refilled in place by loadCourses on every delivery.
     */
    private ArrayList courses = new ArrayList();
    private View rootView;
    private ListenerRegistration coursesListener;

    public CourseListFragment() {
    }

    /**
     * No arguments are stored, because onCreate reads no Bundle.
     */
    public static CourseListFragment newInstance() {
        CourseListFragment fragment = new CourseListFragment();
        return fragment;
    }

    /**
     * Clearing first lets each reload issued from onResume replace the list, not append to it.
     */
    private void loadCourses(y_2 documents, l_2 e) {

        this.courses.clear();

        if (documents != null) {
            for (x_2 document: documents) {
                // Title and letters go through String.valueOf, so a missing field becomes the text
                // "null".
                this.courses.add(new CourseListItem(document.j(), String.valueOf(document.f("title")), String.valueOf(document.f("letters"))));
            }
        }

        // The progress view is hidden only when getActivity() is non-null and the adapter was set.
        if (getActivity() != null) {

            // A new adapter is built on every delivery instead of updating the old one.
            this.adapter = new LetterAdapter(this.courses);
            this.recyclerView.setAdapter(this.adapter);
            this.rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    private static void goToMain(View view) {
        new FragmentNavigator().openScreen("MAIN");
    }

    private static void openPremium(View view) {
        new FragmentNavigator().openInternal("PREMIUM", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause always follows an onResume, so the registration made there exists by the time it
        // is removed here.
        this.coursesListener.remove();
        YandexMetrica.pauseSession(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        YandexMetrica.resumeSession(getActivity());

        // The layout manager and query are redone on every onResume, and onPause stops the query.
        // recyclerView and rootView are assigned in onViewCreated, so they are null if onResume
        // runs first.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Each registration replaces the field, and the previous one was already removed in
        // onPause.
        this.coursesListener = this.firestore.a("course-dev").n("ids").b((documents, e) -> loadCourses(documents, e));
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;
        this.recyclerView = view.findViewById(R.id.course_all);

        // Shown until the first delivery while the fragment has an activity.
        this.rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        view.findViewById(R.id.back).setOnClickListener(CourseListFragment::goToMain);
        view.findViewById(R.id.premium).setOnClickListener(CourseListFragment::openPremium);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.firestore = FirebaseFirestore.e();

        com.google.firebase.firestore.m_2 settings = new com.google.firebase.firestore.m_2.b_2()
                .g(true)
                .f();

        this.firestore.j(settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This fragment reuses fragment_course, so that layout must contain the course_all,
        // progress, back and premium views it looks up.
        View rootView = inflater.inflate(R.layout.fragment_course, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
