/*
 * Compound start/pause/finish control: a central start button whose clicks drive the state machine
 * held in state, plus, in multi-button mode, a pause and a finish button that fan out of it along
 * a circle and fold back in. onClick branches on mode and on which button was hit, asks the
 * OnIndexListener whether to go ahead, reports each step to it, and updates icons and visibility;
 * performClickStart repeats the start-button branch from code. show and hide run the fan
 * animations, and hide's end callback picks the start icon from state as it stands when the
 * animation ends, so the order of state writes around hide matters. setMode only hides buttons and
 * never shows them again.
 */
package com.bradetro.frame.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradetro.frame.utils.DensityUtils;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

/**
 *
 * 双按钮
 *
 */

public class RadialButtonLayout extends FrameLayout implements View.OnClickListener {
    private final String TAG = "RadialButtonLayout";

    /**
     * Values of state. No path in this class assigns STATE_COMPLETED; it is only read in hide's
     * end callback, and the finish paths set STATE_INIT instead.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_CONTINUE = 3;
    public static final int STATE_COMPLETED = 4;

    /**
     * onClick and performClickStart branch on mode before anything else, so the mode decides which
     * buttons take part in the flow.
     */
    public static final int MODE_MULTIPLY = 0;//多按纽 开始、暂停、结束

    public static final int MODE_SINGLE = 1;//单按纽 开始、结束

    public static final int MODE_SINGLE_ONLY_START = 2;//单按纽 开始

    int mode = MODE_MULTIPLY;

    public View subView;
    private ImageView okView, pauseView, startView;
    /**
     * True while the finish and pause buttons are fanned out; setStatePause reads it to choose
     * between fanning out and folding in.
     */
    private boolean isOpen = false;

    /**
     * startView shows rPause while running and rStart when idle; pauseView gets rContinue once
     * paused, because in that state it acts as the resume button.
     */
    int rPause = R.drawable.train_ico_pause;
    int rContinue = R.drawable.train_ico_continue;
    int rStart = R.drawable.train_ico_star;
    int rCompleted = R.drawable.train_ico_finish;

    public int state = STATE_INIT;

    public RadialButtonLayout(Context context) {
        this(context, null);
    }

    public RadialButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this as parent, so the buttons become children, then routes the
     * clicks of all three buttons to onClick. The ids must exist in the layout, or findViewById
     * returns null and the setOnClickListener calls throw.
     */
    public RadialButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_radial_buttons, this);

        pauseView = view.findViewById(R.id.btn_pause);
        startView = view.findViewById(R.id.btn_start);
        okView = view.findViewById(R.id.btn_completed);
        subView = view.findViewById(R.id.layoutMusic);

        pauseView.setOnClickListener(this);
        startView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isInEditMode();
    }

    /**
     * MODE_SINGLE hides the pause button, and MODE_SINGLE_ONLY_START also hides the finish button.
     * Any other value, MODE_MULTIPLY included, changes no visibility, so buttons hidden by an
     * earlier call stay hidden.
     */
    public void setMode(int type) {
        mode = type;
        if (mode == MODE_SINGLE) {
            pauseView.setVisibility(View.GONE);
        } else if (mode == MODE_SINGLE_ONLY_START) {
            pauseView.setVisibility(View.GONE);
            okView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the control to idle: STATE_INIT and the start icon. In the two single modes the
     * start button is made visible again, because their start clicks hide it. isOpen and any
     * fanned-out buttons are left untouched.
     */
    public void restore() {
        state = STATE_INIT;
        if (mode == MODE_SINGLE) {
            startView.setVisibility(VISIBLE);
        } else if (mode == MODE_SINGLE_ONLY_START) {
            startView.setVisibility(VISIBLE);
        }
        startView.setImageResource(rStart);

    }

    /**
     * Length in milliseconds of both the fan-out and the fold-in animation.
     */
    private final static long DURATION_SHORT = 250;

    /**
     * Slides view back to zero translation, under the start button, with deceleration. Callers
     * fold in both buttons together, so the end callback runs once per button; each run makes
     * start visible and removes pause and finish.
     */
    private final void hide(View view) {
        view.animate().setDuration(DURATION_SHORT).translationX(0).translationY(0)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        {

                            startView.setVisibility(VISIBLE);
                            // state is read when the animation ends, not when hide is called: the
                            // pause-button click calls hide before it sets STATE_CONTINUE and
                            // still gets the pause icon here. In STATE_PAUSE, as after
                            // setStatePause folds in, the start icon is left as it was.
                            if (state == STATE_CONTINUE) {
                                startView.setImageResource(rPause);
                            } else if (state == STATE_COMPLETED || state == STATE_INIT) {
                                startView.setImageResource(rStart);
                                subView.setVisibility(VISIBLE);
                            }

                            pauseView.setVisibility(GONE);
                            okView.setVisibility(GONE);
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                }).start();
    }



    /**
     * index picks a direction in 45-degree steps, from 180 degrees (index 1) to 360 (index 5); any
     * other index keeps 180. Screen y grows downward, so 225 to 315 land above the start button.
     * Example: okView with index 5 moves by (radius, about 0), to the right; pauseView with index
     * 1 moves by (-radius, about 0), to the left.
     */
    private final void show(View view, int index, int radius) {
        float angle = 180;
        switch (index) {
            case 1:
                angle = 180;
                break;
            case 2:
                angle = 225;
                break;
            case 3:
                angle = 270;
                break;
            case 4:
                angle = 315;
                break;
            case 5:
                angle = 360;
                break;
        }
        view.setVisibility(View.VISIBLE);
        // Cosine and sine of the angle in radians, scaled by radius; index 3 (270 degrees) gives
        // about (0, -radius), straight up.
        Float translationX = radius * (float) Math.cos((float) (angle * Math.PI / 180));
        Float translationY = radius * (float) Math.sin((float) (angle * Math.PI / 180));
        view.animate().setDuration(DURATION_SHORT).translationX(translationX).translationY(translationY)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Start is hidden while the fan opens, so the buttons moving out do not
                        // overlap it; hide's end callback shows it again.
                        startView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                }).start();
    }

    /**
     * In MODE_SINGLE a start click makes the finish button clickable again, whatever was set here.
     */
    public void setEnable(boolean enable) {
        pauseView.setClickable(enable);
        okView.setClickable(enable);
        startView.setClickable(enable);
    }

    /**
     * Multi-button flow: start in STATE_INIT starts; start while running (START or CONTINUE) opens
     * the pause fan; the pause button resumes; the finish button ends. A start click in
     * STATE_PAUSE matches no case and does nothing.
     */
    @Override
    public void onClick(View target) {
        if (mode == MODE_MULTIPLY) {
            if (target == this.startView) {

                switch (state) {
                    case STATE_INIT:
                        // The intercept check comes first. When it returns true, only onIntercept
                        // runs, and state, icons and subView stay unchanged.
                        if (sListener != null && sListener.dispathIntercept()) {
                            sListener.onIntercept();
                            return;
                        }

                        // State only advances when onStart returns true, so with no listener it
                        // stays STATE_INIT. subView is hidden in every case that gets past the
                        // intercept.
                        if (sListener != null) {
                            boolean isSuc = sListener.onStart();
                            if (isSuc) {
                                state = STATE_START;
                                startView.setImageResource(rPause);
                            }
                        }
                        subView.setVisibility(View.INVISIBLE);
                        break;
                    case STATE_START:
                    case STATE_CONTINUE:
                        // A true from dispathInterceptPause cancels the pause silently, with no
                        // callback.
                        if (sListener != null && sListener.dispathInterceptPause()) {
                            return;
                        }
                        setStatePause();
                        break;
                }


            } else if (target == this.okView) {

                // Sets STATE_INIT before folding in, so hide's end callback puts the start icon
                // back and shows subView again.
                isOpen = false;
                if (sListener != null) {
                    sListener.onCompleted();
                }

                state = STATE_INIT;
                hide(pauseView);
                hide(okView);
            } else if (target == this.pauseView) {
                // The pause button resumes here, since it carries rContinue after setStatePause:
                // fold in, notify onCotinue, then mark STATE_CONTINUE, which hide's end callback
                // reads to put the pause icon on start.
                hide(pauseView);
                hide(okView);
                isOpen = false;
                if (sListener != null) {
                    sListener.onCotinue();
                }
                state = STATE_CONTINUE;
            }
        } else if (mode == MODE_SINGLE) {
            // Start and finish swap places: after a start click in STATE_INIT, start is gone and
            // finish is shown, even when onStart returned false or no listener is set.
            if (target == this.startView) {
                okView.setClickable(true);

                if (state == STATE_INIT) {
                    if (sListener != null && sListener.dispathIntercept()) {
                        sListener.onIntercept();
                        return;
                    }

                    if (sListener != null) {
                        boolean isSuc = sListener.onStart();
                        if (isSuc) {
                            state = STATE_START;
                        }

                    }
                    startView.setVisibility(GONE);
                    okView.setVisibility(VISIBLE);
                }

            } else if (target == this.okView) {
                // Finish disables itself and resets to STATE_INIT but leaves start hidden; in this
                // mode restore() is what shows start again.
                okView.setClickable(false);
                if (sListener != null) {
                    sListener.onCompleted();
                }

                state = STATE_INIT;
            }
        } else if (mode == MODE_SINGLE_ONLY_START) {
            // A start click in STATE_INIT hides all three buttons whether or not onStart succeeds;
            // restore() brings start back.
            if (target == this.startView) {
                if (state == STATE_INIT) {
                    if (sListener != null && sListener.dispathIntercept()) {
                        sListener.onIntercept();
                        return;
                    }

                    if (sListener != null) {
                        boolean isSuc = sListener.onStart();
                        if (isSuc) {
                            state = STATE_START;
                        }

                    }
                    startView.setVisibility(GONE);
                    okView.setVisibility(GONE);
                    pauseView.setVisibility(GONE);
                }
            }
        }
    }


    private OnIndexListener sListener;

    public OnIndexListener getListener() {
        return sListener;
    }

    public void setListener(OnIndexListener listener) {
        this.sListener = listener;
    }

    /**
     * onStart returns whether the start succeeded and gates the move to STATE_START.
     * dispathIntercept is asked before every start, and when it returns true onIntercept runs
     * instead. A true from dispathInterceptPause blocks a pause. onPause, onCotinue and
     * onCompleted report transitions after they happen.
     */
    public interface OnIndexListener {

        boolean onStart();

        boolean dispathInterceptPause();

        boolean dispathIntercept();

        void onIntercept();

        void onPause();

        void onCotinue();

        void onCompleted();


    }

    /**
     * Starts from code: it needs a listener, skips both intercept checks, sets STATE_START and the
     * pause icon before calling onStart, and ignores its return value. subView is not hidden here.
     */
    public void start() {
        if (sListener != null) {
            state = STATE_START;
            startView.setImageResource(rPause);
            sListener.onStart();
        }

    }

    /**
     * Repeats onClick's start-button path. target is always startView, so the target checks always
     * pass.
     */
    public void performClickStart() {
        View target = this.startView;
        if (mode == MODE_MULTIPLY) {
            if (target == this.startView) {

                switch (state) {
                    case STATE_INIT:
                        if (sListener != null && sListener.dispathIntercept()) {
                            sListener.onIntercept();
                            return;
                        }

                        if (sListener != null) {
                            boolean isSuc = sListener.onStart();
                            if (isSuc) {
                                state = STATE_START;
                                startView.setImageResource(rPause);
                            }
                        }
                        subView.setVisibility(View.INVISIBLE);

                        break;
                    case STATE_START:
                    case STATE_CONTINUE:
                        if (sListener != null && sListener.dispathInterceptPause()) {
                            return;
                        }
                        setStatePause();
                        break;
                }


            }
        } else if (mode == MODE_SINGLE) {
            if (target == this.startView) {
                okView.setClickable(true);

                if (state == STATE_INIT) {
                    if (sListener != null && sListener.dispathIntercept()) {
                        sListener.onIntercept();
                        return;
                    }

                    if (sListener != null) {
                        boolean isSuc = sListener.onStart();
                        if (isSuc) {
                            state = STATE_START;
                        }

                    }
                    startView.setVisibility(GONE);
                    okView.setVisibility(VISIBLE);
                }
            }
        } else if (mode == MODE_SINGLE_ONLY_START) {
            if (target == this.startView) {
                if (state == STATE_INIT) {
                    if (sListener != null && sListener.dispathIntercept()) {
                        sListener.onIntercept();
                        return;
                    }

                    if (sListener != null) {
                        boolean isSuc = sListener.onStart();
                        if (isSuc) {
                            state = STATE_START;
                        }

                    }
                    startView.setVisibility(GONE);
                    okView.setVisibility(GONE);
                    pauseView.setVisibility(GONE);
                }
            }
        }
    }

    public ImageView getStartView() {
        return startView;
    }


    public ImageView getPauseView() {
        return pauseView;
    }


    public ImageView getOkView() {
        return okView;
    }

    //由外部指定，固定按钮
    public void setCompleted() {
        // Resets only the icon and the state; no listener call, and isOpen and any fanned-out
        // buttons are left as they are.
        startView.setImageResource(rStart);
        state = STATE_INIT;
    }

    /**
     * Toggles the fan. When open, it folds finish and pause back in; when closed, it fans finish
     * out to the right (88.7dp) and pause to the left (91dp) and takes start out of the layout.
     * Either way the state becomes STATE_PAUSE, pause gets the continue icon and onPause is
     * called.
     */
    public void setStatePause() {
        if (isOpen) {

            hide(okView);
            hide(pauseView);
            isOpen = false;
        } else {

            show(okView, 5, DensityUtils.dp2px(getContext(), 88.7f));
            show(pauseView, 1, DensityUtils.dp2px(getContext(), 91f));
            isOpen = true;

            startView.setVisibility(GONE);
        }

        state = STATE_PAUSE;
        pauseView.setImageResource(rContinue);
        if (sListener != null) {
            sListener.onPause();
        }
    }

    public void forcePause() {
        LogDebugUtil.d(TAG, "state = " + state);
        // Acts only while running. In STATE_PAUSE it does nothing, so unlike a second
        // setStatePause call it never folds an open fan back in.
        if (state == STATE_START || state == STATE_CONTINUE) {
            setStatePause();
        }
    }

    public int getState() {
        return state;
    }

}
