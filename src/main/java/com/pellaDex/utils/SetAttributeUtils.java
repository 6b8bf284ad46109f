/*
 * Lays out a dynamically built View from an AttributeBean of string settings: size, background,
 * corners and border, alignment in the parent, and margins. If a RelativeLayout is given, the view
 * is added to it next to an earlier child. A single shared instance caches the screen size when
 * first created, and every fraction such as "1/3" is resolved against that size. Margin parsing
 * records relation flags in flagList and shares leftMargin and isAddTop across calls, so
 * setAttribute must evaluate the left margin before the top one. Its finally block resets the
 * flags and MyApplication.isHasAttribute after each view, and setView arms a one-time extra top
 * offset for MultiPwd views.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.AttributeBean;
import com.pellaDex.viewtype.CopPwd;
import com.pellaDex.viewtype.MultiPwd;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;

public class SetAttributeUtils {

    /**
     * Read from MyApplication.getApplicationSize only on the first getInstance call, so later size
     * changes are not seen.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Left margin of the view being laid out, kept so that a top margin of "-1" can reuse it.
     * marginTopOrBottom sets it to zero once it has been used.
     */
    private static int leftMargin;
    private static int gravity;
    /**
     * Set by setView for MultiPwd views and cleared by the next marginTopOrBottom call, which adds
     * 6% of the screen height once.
     */
    private static boolean isAddTop;
    private static SetAttributeUtils mSetAttributeUtils;
    private static int add = 100;

    /**
     * Relation codes collected while parsing margins: 1 align left, 2 align top, 3 right of, and 4
     * below the anchor child. setAttribute turns them into rules and clears them in its finally
     * block.
     */
    private ArrayList<Integer> flagList = new ArrayList<>();
    private int flag = 0;

    /**
     * Get an instance
     *
     * @param context
     * @return
     */
    public static SetAttributeUtils getInstance(Context context) {

        // Double-checked creation. The context matters only on the first call, where it supplies
        // the screen size stored in the static fields.
        if (mSetAttributeUtils == null) {
            synchronized (SetAttributeUtils.class) {
                if (mSetAttributeUtils == null) {
                    mSetAttributeUtils = new SetAttributeUtils();
                    MyApplication mMyApplication = (MyApplication) context.getApplicationContext();
                    screenWidth = mMyApplication.getApplicationSize(context)[0];
                    screenHeight = mMyApplication.getApplicationSize(context)[1];
                }
            }
        }

        return mSetAttributeUtils;
    }

    private SetAttributeUtils() {

    }

    /**
     * Without a container, the view only receives layout params and is not added anywhere.
     */
    public void setAttribute(View view, ParentView parentView, AttributeBean bean){
        setAttribute(null, view, parentView, bean);
    }

    /**
     * Set attribute for view
     *
     * @param view
     */
    public void setAttribute(RelativeLayout showTypeRL, View view, ParentView parentView, AttributeBean bean) {

        Log.i("setAttribute", "-start-" + System.currentTimeMillis());

        /*attribute collects specific operation start*/
        try {
            // A non-numeric size, radius or margin throws NumberFormatException, which is caught
            // below, and the view keeps whatever was already applied. Color.parseColor throws
            // IllegalArgumentException, which leaves this method, but the finally block still
            // resets the shared state.
            int[] wh = getWH(bean);
            int width = wh[0];
            int height = wh[1];

            /*round and border（due to round must backgroundColor）*/
            if (!TextUtils.isEmpty(bean.getCornerradius()) || !TextUtils.isEmpty(bean.getBordercolor())) {
                // A radius or border needs a GradientDrawable, so the background color goes into
                // that drawable rather than through setBackgroundColor. Each absent part is passed
                // as 0, which setRadioBack skips.
                setRadioBack(view,
                        !TextUtils.isEmpty(bean.getCornerradius()) ? Integer.parseInt(bean.getCornerradius()) : 0,
                        !TextUtils.isEmpty(bean.getBordercolor()) ? Color.parseColor(bean.getBordercolor()) : 0,
                        !TextUtils.isEmpty(bean.getBackGround()) ? Color.parseColor(bean.getBackGround()) : 0);
            } else if (!TextUtils.isEmpty(bean.getBackGround())) {
                view.setBackgroundColor(Color.parseColor(bean.getBackGround()));
            }

            // getParent may add alignment rules to these params before the margins and anchor
            // rules are added.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width, height);

            /*margin,auto/center......*/
            getParent(bean, mLayoutParams);

            if (showTypeRL == null) {

                // leftMargin must be stored before the top margin is parsed, because setMargins
                // evaluates its arguments left to right. For example, left "40" and top "-1" give
                // margins of 40 and 40, and a bottom of "-1" then gets 0. The left value is parsed
                // twice, so a '+' or '=' prefix adds its flag twice, and a repeated addRule with
                // the same verb just sets the rule again.
                leftMargin = marginLeftOrRight(showTypeRL, bean.getLeft());
                mLayoutParams.setMargins(marginLeftOrRight(showTypeRL, bean.getLeft()), marginTopOrBottom(showTypeRL, bean.getTop()),
                        marginLeftOrRight(showTypeRL, bean.getRight()), marginTopOrBottom(showTypeRL, bean.getBottom()));
                // In this branch the flags are not applied: finally clears them, and the return
                // skips the end log.
                view.setLayoutParams(mLayoutParams);
                return;

            } else {

                leftMargin = marginLeftOrRight(showTypeRL, bean.getLeft());
                mLayoutParams.setMargins(marginLeftOrRight(showTypeRL, bean.getLeft()), marginTopOrBottom(showTypeRL, bean.getTop()),
                        marginLeftOrRight(showTypeRL, bean.getRight()), marginTopOrBottom(showTypeRL, bean.getBottom()));

                // When the flag is set, the view is added with only its own params and no anchor
                // rules.
                if (!MyApplication.isHasAttribute) {
                    if (showTypeRL.getChildCount() >= 1) {

                        /*Used to determine the position of the current view location view*/
                        final int viewIndex = MyApplication.idAndView.get("viewKey");

                        View below = showTypeRL.getChildAt(viewIndex);

                        if (below != null) {

                            // With no relation flags, the default is to stack the view below the
                            // anchor.
                            if (flagList.size() == 0) {
                                mLayoutParams.addRule(RelativeLayout.BELOW, below.getId());
                                view.setLayoutParams(mLayoutParams);

                                showTypeRL.addView(view);

                                return;
                            }

                            // Flags become rules against the same anchor. For example, left "+20"
                            // and top "=0" give RIGHT_OF and ALIGN_TOP, which places the view 20px
                            // to the right of the anchor with its top aligned.
                            for (Integer integer : flagList) {

                                if (integer == 1) {
                                    mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, below.getId());
                                } else if (integer == 2) {
                                    mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, below.getId());
                                } else if (integer == 3) {
                                    mLayoutParams.addRule(RelativeLayout.RIGHT_OF, below.getId());
                                } else if (integer == 4) {
                                    mLayoutParams.addRule(RelativeLayout.BELOW, below.getId());
                                }
                            }

                            flagList.clear();

                        }

                    }
                }

                view.setLayoutParams(mLayoutParams);
                showTypeRL.addView(view);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            MyApplication.isHasAttribute = false;
            flagList.clear();
        }
        /*attribute collects specific operation end*/

        Log.i("setAttribute", "-end-" + System.currentTimeMillis());
    }


    /**
     * Set round and border
     *
     * @param view
     * @param roundRadius Corner value
     * @param strokeColor border color
     * @param backColor   Color
     */
    public void setRadioBack(View view, int roundRadius, int strokeColor, int backColor) {

        // The stroke is always 1px. Because 0 means unset for every argument, a color whose int
        // value is 0 is never applied.
        final int strokeWidth = 1;

        GradientDrawable gd = new GradientDrawable();

        if (backColor != 0) {
            gd.setColor(backColor);
        }
        if (roundRadius != 0) {
            gd.setCornerRadius(roundRadius);
        }
        if (strokeColor != 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }

        view.setBackground(gd);

    }

    /**
     * Gets the width and height
     *
     * @param bean
     */
    public int[] getWH(AttributeBean bean) {

        /*-2 for wrap_content, -1 for match_parent*/
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        String heightString = bean.getHeight();
        String widthString = bean.getWidth();

        /*width*/
        if (!TextUtils.isEmpty(widthString)) {
            // "1" means match_parent, "0" means wrap_content, and any other text without a slash
            // is taken as pixels.
            switch (widthString) {

                case "1":

                    width = -1;

                    break;

                case "0":

                    width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    break;

                default:

                    if (widthString.contains("/")) {

                        String[] parts = widthString.split("/");

                        int son = Integer.parseInt(parts[0]);
                        int parent = Integer.parseInt(parts[1]);

                        // Integer arithmetic, with the multiplication done first. A value like
                        // "1/0" throws.
                        width = screenWidth * son / parent;

                    } else {
                        width = Integer.parseInt(widthString);
                    }

                    break;
            }
        }

        /*
         * high
         * -1 takes the width
         */
        if (!TextUtils.isEmpty(heightString)) {
            switch (heightString) {

                case "1":

                    height = -1;

                    break;

                case "0":

                    height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    break;

                // "-1" reuses the width computed above, giving a square, or copies -1 or -2 when
                // the width was match_parent or wrap_content.
                case "-1":

                    height = width;

                    break;

                default:

                    /*without / high factor*/
                    if (heightString.contains("/")) {

                        String[] parts = heightString.split("/");

                        int son = Integer.parseInt(parts[0]);
                        int parent = Integer.parseInt(parts[1]);

                        // Same fraction rule against the screen height: "1/4" of 1920 gives 480.
                        height = screenHeight * son / parent;

                    } else {
                        height = Integer.parseInt(heightString);
                    }
                    break;
            }
        }

        int[] wh = new int[]{width, height};

        return wh;
    }

    /**
     * Set the relative position
     *
     * @param bean
     * @param mLayoutParams
     */
    public void getParent(AttributeBean bean, RelativeLayout.LayoutParams mLayoutParams) {

        // Values "1" to "9" pick a cell of a 3x3 grid read row by row from the top left: 1 is
        // top-left, 5 is centered, and 9 is bottom-right. Any other value adds no rule.
        if (!TextUtils.isEmpty(bean.getInParent())) {
            switch (bean.getInParent()) {

                case "1":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    break;
                case "2":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    break;
                case "3":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    break;
                case "4":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    break;
                case "5":

                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    break;
                case "6":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    break;
                case "7":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    break;
                case "8":

                    mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    break;
                case "9":

                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    break;
            }
        }
    }

    /**
     * Set the contents of the character inside field alignment
     *
     * @param gravityStr
     */
    public int analyseGravity(String gravityStr) {

        // Follows the numbering of getParent's grid for the four edge-middle positions and the
        // center. Other values return 0, and a null string throws NullPointerException in the
        // switch.
        int gravity = 0;

        switch (gravityStr) {

            case "2":

                gravity = Gravity.TOP;

                break;

            case "4":

                gravity = Gravity.LEFT;

                break;

            case "5":

                gravity = Gravity.CENTER;

                break;

            case "6":

                gravity = Gravity.RIGHT;

                break;

            case "8":

                gravity = Gravity.BOTTOM;

                break;
        }

        return gravity;
    }

    private void calculateViewBottomPosition(View view, int topMargin) {

        // Measuring with UNSPECIFIED specs lets the view report its natural size with no limit
        // from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        int ViewBottomPosition = topMargin + height;

        // The bottom edge, top margin plus measured height, is stored globally in
        // MyApplication.nowBottomPosition.
        MyApplication.nowBottomPosition = ViewBottomPosition;

        Log.i("tag", "" + ViewBottomPosition);
    }

    /**
     * Gets the left or right margin in px
     *
     * @param showTypeRL
     * @param margins
     * @return
     */
    private int marginLeftOrRight(RelativeLayout showTypeRL, String margins) {

        /*The absolute value*/
        int x = 0;

        // Empty and "0" return 0 without recording a flag. The prefix is removed with replace,
        // which strips every '+' or '=' in the string.
        if (TextUtils.isEmpty(margins)) {
            return 0;
        } else if (margins.equals("0") || TextUtils.isEmpty(margins)) {
            return 0;
        }
        /*+ x add the current position * can't have a space*/
        else if (margins.startsWith("+")) {
            x = returnHorizontalMargin(margins.replace("+", ""));

            /*The record horizontal as 3*/
            flagList.add(3);
        }
        /*= x access left value * can't have a space*/
        else if (margins.startsWith("=")) {
            x = returnHorizontalMargin(margins.replace("=", ""));

            /**The record align as 1*/
            flagList.add(1);
        } else {
            x = returnHorizontalMargin(margins);
        }

        return x;
    }

    /**
     * Gets the unit for the px
     * Positive Y shows the display view in the bottom of the upper display, except for -1 which takes the left margin
     *
     * @param showTypeRL
     * @param margins
     * @return
     */
    private int marginTopOrBottom(RelativeLayout showTypeRL, String margins) {

        /*The absolute value*/
        int y = 0;

        // Checks run in this order: "0", then an '=' prefix, then a '+' prefix, then "-1".
        if (!TextUtils.isEmpty(margins)) {

            if (margins.equals("0") || TextUtils.isEmpty(margins)) {
                y = 0;
            }
            /*=y access the top value * can't have a space*/
            else if (margins.startsWith("=")) {
                y = returnVerticalMargin(margins.replace("=", ""));

                /**The record align as 2*/
                flagList.add(2);

            }
            /*+y add the current position * can't have a space*/
            else if (margins.startsWith("+")) {
                y = returnVerticalMargin(margins.replace("+", ""));

                /**The record align show_type as 4*/
                flagList.add(4);

            } else if (margins.equals("-1")) {

                // Takes the left margin saved by setAttribute and resets it to zero, so only the
                // first "-1" in a setAttribute call receives it.
                y = leftMargin;
                leftMargin = 0;

            } else {
                y = returnVerticalMargin(margins);
            }
        }

        /*a MultiPwd view is pushed down by 6% of the screen height once*/
        if (isAddTop) {
            // Applied on the first top or bottom parse after setView, even for an empty value; in
            // setAttribute this is the top margin. Integer math gives 1920*6/100 = 115 on a
            // 1920px-tall screen.
            add = screenHeight * 6 / 100;
            y = y + add;
            isAddTop = false;
        }

        return y;
    }

    /**
     * Analytic correction
     *
     * @param margins
     * @return
     */
    private int returnHorizontalMargin(String margins) {

        int x;

        // "a/b" is a share of the screen width, computed in integers with the multiplication
        // first: "1/10" on 1080px gives 108. A denominator of 0 throws ArithmeticException, which
        // setAttribute does not catch.
        if (margins.contains("/")) {

            String[] y = margins.split("/");

            int sonY = Integer.parseInt(y[0]);
            int parentX = Integer.parseInt(y[1]);

            x = screenWidth * sonY / parentX;

        } else {
            x = Integer.parseInt(margins);
        }

        return x;
    }

    /**
     * Analytic correction
     *
     * @param margins
     * @return
     */
    private int returnVerticalMargin(String margins) {

        int y;

        // Same as returnHorizontalMargin, but measured against the screen height.
        if (margins.contains("/")) {

            String[] y1 = margins.split("/");

            int sonY = Integer.parseInt(y1[0]);
            int parentY = Integer.parseInt(y1[1]);

            y = screenHeight * sonY / parentY;

        } else {
            y = Integer.parseInt(margins);
        }

        return y;
    }

    /**
     * Must be called before setAttribute for the flag to affect that view's top margin.
     */
    public void setView(ParentView parentView) {
        if (parentView instanceof MultiPwd) {
            isAddTop = true;
        }
    }

    private ParentView isCopView(ParentView view) {
        if (view instanceof CopPwd) {
        }
        return view;
    }

    /**
     * size conversion
     *
     * @param screenWidth  width
     * @param screenHeight high
     * @param size         Size
     * @param densityDPI   Pixel density
     * @return Convert the size
     */
    public static int sizeTransform(int screenWidth, int screenHeight, float size, int densityDPI) {
        // Scales size by 1/2.25 and by the shorter screen side over densityDPI. For example, size
        // 18 on a 1080x1920 screen at 480 dpi gives 8*1080/480 = 18. The cast truncates toward
        // zero.
        double mult = size / 2.25;
        int rate = screenWidth >= screenHeight ? (int) (mult * screenHeight / densityDPI) : (int) (mult * screenWidth / densityDPI);
        return rate;
    }
}
