/*
 * Builds and shows the app's information dialogs. Most share one path: a title view styled like an
 * action bar, a scrolling text view filled from an HTML string resource, and an AlertDialog with a
 * single close button themed through toDialogTheme. showHelpDialog instead inflates a layout,
 * fills its header and social buttons through AppUtils, and uses toFlexTheme. Pixel sizes are
 * computed from the display density that each show method passes down.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbemex.eia.R;

public class DialogHelper {

    /**
     * Height comes from the theme's actionBarSize and the background from colorPrimary. If either
     * attribute is missing, the height stays 0 or the background stays transparent. One TypedValue
     * serves both lookups because each resolveAttribute call overwrites it before its data is
     * read.
     */
    public static View createTitleView(Context context, String title, float density) {
        TypedValue typedValue = new TypedValue();

        int actionBarHeight = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());

        int titleBackgroundColor = Color.TRANSPARENT;
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true))
            titleBackgroundColor = typedValue.data;

        TextView textView = new TextView(context);
        textView.setHeight(actionBarHeight);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding is 16dp; at density 2.0 that is 32 pixels per side.
        textView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);

        // The single-argument setTextAppearance exists from API 23; older versions need the form
        // that takes a context.
        if (Build.VERSION.SDK_INT < 23)
            //noinspection deprecation
            textView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        else
            textView.setTextAppearance(android.R.style.TextAppearance_Large);

        textView.setBackgroundColor(titleBackgroundColor);
        // The white colour is set after the appearance, so it overrides the appearance's text
        // colour.
        textView.setTextColor(Color.WHITE);

        return textView;
    }

    /**
     * Wraps the text in a ScrollView so long texts scroll inside the dialog. The context form of
     * setTextAppearance is used here on every version.
     */
    @NonNull
    private static ScrollView createHelpTextView(Context context, int stringId, float density) {
        ScrollView scrollView = new ScrollView(context);

        TextView helpView = new TextView(context);
        helpView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        //noinspection deprecation
        helpView.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        int gap = (int) (16 * density);
        helpView.setPadding(gap, gap, gap, gap);

        scrollView.addView(helpView);

        SpannableStringBuilder text = new SpannableStringBuilder();
        // The resource is read as plain text and parsed as HTML, and LinkMovementMethod makes the
        // resulting links tappable.
        text.append(Html.fromHtml(context.getText(stringId).toString()));
        helpView.setText(text);
        helpView.setMovementMethod(LinkMovementMethod.getInstance());
        return scrollView;
    }

    // Maps an app theme to its flexible dialog theme; other themes are returned unchanged.
    @StyleRes
    public static int toFlexTheme(@StyleRes int theme) {
        return theme == R.style.AppThemeDark
                ? R.style.AppThemeDarkDialogFlex
                : theme == R.style.AppThemeLight
                ? R.style.AppThemeLightDialogFlex
                : theme;
    }

    // Maps an app or flexible dialog theme to its plain dialog theme; other themes are returned unchanged.
    @StyleRes
    public static int toDialogTheme(@StyleRes int theme) {
        return theme == R.style.AppThemeDark
                ? R.style.AppThemeDarkDialog
                : theme == R.style.AppThemeLight
                ? R.style.AppThemeLightDialog
                : theme == R.style.AppThemeDarkDialogFlex
                ? R.style.AppThemeDarkDialog
                : theme == R.style.AppThemeLightDialogFlex
                ? R.style.AppThemeLightDialog
                : theme;
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    public static void showCustomDialog(Context context, View customTitle, View customView, @StyleRes int dialogTheme) {
        new AlertDialog.Builder(context, dialogTheme)
                .setCustomTitle(customTitle)
                .setView(customView)
                .setNegativeButton(R.string.close, null)
                .create()
                .show();
    }

    /**
     * dialogTheme may be an app theme or a flex theme, because toDialogTheme maps either one to a
     * plain dialog theme.
     */
    public static void showAlertDialog(Context context, int textStringId, @StyleRes int dialogTheme) {
        float density = context.getResources().getDisplayMetrics().density;

        View titleView = createTitleView(context, context.getString(R.string.alert), density);
        View helpTextView = createHelpTextView(context, textStringId, density);

        showCustomDialog(context, titleView, helpTextView, toDialogTheme(dialogTheme));
    }

    public static void showWhatsNewDialog(Context context, @StyleRes int dialogTheme) {
        float density = context.getResources().getDisplayMetrics().density;

        // The version name is appended in parentheses, for example title (1.4); if the version
        // cannot be read, the title ends in empty parentheses.
        String title = context.getString(R.string.title_whatisnew) + " (" +
                AppUtils.getVersionName(context.getPackageManager(), context.getPackageName()) + ")";

        View titleView = createTitleView(context, title, density);
        View helpTextView = createHelpTextView(context, R.string.whatisnew, density);

        showCustomDialog(context, titleView, helpTextView, toDialogTheme(dialogTheme));
    }

    public static void showThanksDialog(Context context, @StyleRes int dialogTheme) {
        float density = context.getResources().getDisplayMetrics().density;

        String title = context.getString(R.string.about_thanks) + " (" +
                AppUtils.getVersionName(context.getPackageManager(), context.getPackageName()) + ")";

        View titleView = createTitleView(context, title, density);
        View helpTextView = createHelpTextView(context, R.string.thanks, density);

        showCustomDialog(context, titleView, helpTextView, toDialogTheme(dialogTheme));
    }

    public static void showCookiePolicyDialog(Context context, @StyleRes int dialogTheme) {
        float density = context.getResources().getDisplayMetrics().density;

        String title = context.getString(R.string.title_cook_pol);

        View titleView = createTitleView(context, title, density);
        View helpTextView = createHelpTextView(context, R.string.cook_pol, density);

        showCustomDialog(context, titleView, helpTextView, toDialogTheme(dialogTheme));
    }

    public static void showHelpDialog(Activity activity, @StyleRes int theme) {

        // Inflated with a null parent because the dialog supplies the container. The layout must
        // hold the header views, the five social buttons and a text view.
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_help, null);

        AppUtils.setActionHeader(v, R.drawable.ic_help, R.string.eifa_help, false);
        AppUtils.bindSocialLinks(v, activity);

        TextView textView = (TextView) v.findViewById(R.id.text);
        SpannableStringBuilder textValue = new SpannableStringBuilder();
        textValue.append(Html.fromHtml(activity.getText(R.string.help).toString()));
        textView.setText(textValue);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Unlike the other dialogs, this one uses the flexible variant of the theme.
        new AlertDialog.Builder(activity, toFlexTheme(theme))
                .setView(v)
                .setNegativeButton(R.string.close, null)
                .create()
                .show();
    }


}
