/*
 * Switches screens in the Main activity's container view, R.id.fragments, by a string key. Each
 * switch replaces the current fragment and adds a back-stack entry. openScreen and
 * openWithAnimation handle some keys themselves and pass others to openInternal, which can also
 * slide or hide the menu_box view. Keys no case names open CourseDetailFragment2 with the key as
 * its argument. The activity, its fragment manager and the premium flag are all read when the
 * navigator is constructed, so Main.getInstance() must return the running activity at that point.
 * "MAIN" is the only key that goes back: it animates both views and then clears the whole back
 * stack.
 */
package com.dalnetra;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;

public class FragmentNavigator {
    /**
     * Set by a field initializer, so it is read during construction, alongside the fragment
     * manager set in the constructor.
     */
    private Main activity = Main.getInstance();
    private FragmentManager fragmentManager;
    /**
     * Holds App.isPremium() as read at construction. A later change is not seen by this instance.
     * It chooses PremiumFragment when true and DonateFragment when false.
     */
    private boolean soundEnabled = App.isPremium();

    /**
     * Every open method sets the container to true first. Only the "MAIN" case of openInternal
     * sets it to false, while its exit animation runs.
     */
    public void setContentInteractive(boolean value) {
        activity.findViewById(R.id.fragments).setFocusable(value);
        activity.findViewById(R.id.fragments).setClickable(value);
    }

    FragmentNavigator() {
        fragmentManager  = Main.getInstance().getSupportFragmentManager();
    }

    /**
     * The key is handed to LetterDetailFragment.newInstance. The back-stack entry lets Back return
     * to the previous screen.
     */
    public void openFragmentByIndex(int key) {
        Log.e("_fragment", "Open 1");
        setContentInteractive(true);
        fragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragments,
                        LetterDetailFragment.newInstance(key))
                .commit();
    }

    /**
     * Apart from "MAIN", which goes to openInternal with animation on, this method changes neither
     * menu_box visibility nor any animation.
     */
    public void openScreen(String text) {
        Log.e("_fragment", "Open 0, Text " + text);
        setContentInteractive(true);
        switch(text) {
            case "SETTINGS" :
                setContentInteractive(true);
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, SettingsFragment.newInstance())
                        .commit();
                break;
            case "MAIN" :
                openInternal(text, true);
                break;
            case "PREMIUM" :
                if (soundEnabled) {
                    fragmentManager
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragments, PremiumFragment.newInstance())
                            .commit();
                } else {
                    fragmentManager
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragments, DonateFragment.newInstance())
                            .commit();
                }
                break;
            case "COURSE" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseListFragment.newInstance())
                        .commit();
                break;
            // "PAY" only starts the purchase and leaves the current screen in place.
            case "PAY" :
                App.purchasePremium();
                break;
            // Any other text becomes the detail argument: openScreen("ABC") opens
            // CourseDetailFragment2.newInstance("ABC").
            default :
                setContentInteractive(true);
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseDetailFragment2.newInstance(text))
                        .commit();
        }
    }

    /**
     * Only "COURSE-ALL-DETAIL" opens a screen. Any other text just sets the container interactive
     * and returns.
     */
    public void openCourseDetail(String text, String key, String value) {
        setContentInteractive(true);
        switch (text) {
            case "COURSE-ALL-DETAIL":
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseDetailFragment.newInstance(key, value))
                        .commit();
        }
    }

    /**
     * The keys listed first are passed to openInternal, and their args value is not forwarded. The
     * remaining cases use args as the fragment argument and manage the views themselves.
     */
    public void openWithAnimation(String text, String args, boolean withAnim) {
        Log.e("_fragment", "Open 3, Text " + text);
        setContentInteractive(true);
        switch (text) {
            case "SETTINGS":
            case "MAIN":
            case "ALPHABET-LIST":
            case "COURSE":
            case "COURSE-LIST":
                openInternal(text, withAnim);
                break;

            // With withAnim, menu_box plays up_2 and the container plays up. Without it, the menu
            // is hidden and the container shown at once, as in openInternal.
            case "COURSE-ALL-LIST" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseFragment.newInstance(args))
                        .commit();

                if (withAnim) {
                    Animation animTop = AnimationUtils.loadAnimation(this.activity, R.anim.up);
                    Animation animCourse = AnimationUtils.loadAnimation(this.activity, R.anim.up_2);
                    activity.findViewById(R.id.menu_box).startAnimation(animCourse);
                    activity.findViewById(R.id.fragments).startAnimation(animTop);
                } else {
                    activity.findViewById(R.id.menu_box).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.fragments).setVisibility(View.VISIBLE);
                }
                break;

            // The linked id is the course id; a link does not name the course's section.
            case "COURSE-ALL-DETAIL" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseDetailFragment.newInstance(args, ""))
                        .commit();
                break;

            // Here the detail key comes from args, whereas openScreen's default case uses the text
            // itself.
            case "COURSE-DETAIL" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseDetailFragment2.newInstance(args))
                        .commit();
                break;

            // openInternal's own default then opens CourseDetailFragment2 with text. So
            // openWithAnimation("FOO", "bar", true) opens
            // CourseDetailFragment2.newInstance("FOO"), and "bar" is not passed on.
            default:
                openInternal(text, withAnim);
        }
    }

    /**
     * Each screen case commits its transaction, then either hides menu_box and shows the container
     * (no animation) or plays up_2 on menu_box and up on the container. The default case changes
     * no visibility and plays no animation.
     */
    public void openInternal(String text, boolean withAnim) {
        Log.e("_fragment", "Open 2, Text " + text + " = " + withAnim);
        setContentInteractive(true);
        switch (text) {
            case "SETTINGS" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, SettingsFragment.newInstance())
                        .commit();
                // Nothing follows the switch, so this return ends the call just as the break after
                // the animations does; it only skips the animation code.
                if (!withAnim) {
                    activity.findViewById(R.id.menu_box).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.fragments).setVisibility(View.VISIBLE);
                    return;
                }
                Animation animTop = AnimationUtils.loadAnimation(this.activity, R.anim.up);
                Animation animMenu = AnimationUtils.loadAnimation(this.activity, R.anim.up_2);
                activity.findViewById(R.id.menu_box).startAnimation(animMenu);
                activity.findViewById(R.id.fragments).startAnimation(animTop);
                break;

            case "MAIN" :
                // Slide the content away and pop the back stack once the menu animation ends
                setContentInteractive(false);
                // As the comment further down notes, these names are swapped relative to the views
                // they are applied to.
                Animation animMenu1 = AnimationUtils.loadAnimation(activity, R.anim.down);
                Animation animTop1 = AnimationUtils.loadAnimation(activity, R.anim.down_2);
                // The listener sits on animTop1, which plays on menu_box, so clearing the back
                // stack waits until the menu's animation ends. The container stays non-interactive
                // until a later open call sets it interactive again.
                animTop1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
                        // Any screen opened through this class is removed, not only the top one.
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // animMenu1 (down) goes to the container and animTop1 (down_2) goes to the menu,
                // which a screen opened without animation has hidden.
                activity.findViewById(R.id.menu_box).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.fragments).startAnimation(animMenu1);
                activity.findViewById(R.id.menu_box).startAnimation(animTop1);
                break;

            case "PREMIUM":
                // Same choice as in openScreen, plus the menu handling shared by the other screen
                // cases.
                if (this.soundEnabled) {
                    fragmentManager
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragments, PremiumFragment.newInstance())
                            .commit();
                } else {
                    fragmentManager
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragments, DonateFragment.newInstance())
                            .commit();
                }
                if (!withAnim) {
                    activity.findViewById(R.id.menu_box).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.fragments).setVisibility(View.VISIBLE);
                    return;
                }
                Animation animTop1p = AnimationUtils.loadAnimation(this.activity, R.anim.up);
                Animation animMenu1p = AnimationUtils.loadAnimation(this.activity, R.anim.up_2);
                activity.findViewById(R.id.menu_box).startAnimation(animMenu1p);
                activity.findViewById(R.id.fragments).startAnimation(animTop1p);
                break;

            case "ALPHABET-LIST":
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, LetterListFragment.newInstance())
                        .commit();
                if (!withAnim) {
                    activity.findViewById(R.id.menu_box).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.fragments).setVisibility(View.VISIBLE);
                    return;
                }
                Animation animTop2 = AnimationUtils.loadAnimation(this.activity, R.anim.up);
                Animation animMenu2 = AnimationUtils.loadAnimation(this.activity, R.anim.up_2);
                activity.findViewById(R.id.menu_box).startAnimation(animMenu2);
                activity.findViewById(R.id.fragments).startAnimation(animTop2);
                break;

            // Both keys open the same list screen with the same menu handling.
            case "COURSE" :
            case "COURSE-LIST" :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseListFragment.newInstance())
                        .commit();
                if (!withAnim) {
                    activity.findViewById(R.id.menu_box).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.fragments).setVisibility(View.VISIBLE);
                    return;
                }
                Animation animTop3 = AnimationUtils.loadAnimation(this.activity, R.anim.up);
                Animation animMenu3 = AnimationUtils.loadAnimation(this.activity, R.anim.up_2);
                activity.findViewById(R.id.menu_box).startAnimation(animMenu3);
                activity.findViewById(R.id.fragments).startAnimation(animTop3);
                break;

            default :
                fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragments, CourseDetailFragment2.newInstance(text))
                        .commit();
        }
    }
}
