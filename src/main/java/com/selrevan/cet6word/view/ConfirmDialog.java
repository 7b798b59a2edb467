/*
 * Builds a two-button dialog. ConfirmDialogBuilder collects the texts and the listener, and build
 * wraps them in a PrivacyDialogBox. That box reads the builder's fields only in onCreate, which
 * Dialog runs on first show, so setters called after build but before the first show still take
 * effect. Either button dismisses the dialog and reports through ConfirmListener.
 */
package com.selrevan.cet6word.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.selrevan.cet6word.R;

/**
 * A dialog with a title, an HTML message whose links can be clicked and two buttons; the listener
 * is told which button was pressed.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        /**
         * Exactly one of cancel and confirm is true; msg is always null from this dialog.
         */
        void onConfirm(boolean cancel, boolean confirm, String msg);
    }

    public static class ConfirmDialogBuilder {
        private Context context;
        private ConfirmListener listener;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;

        /**
         * Context and listener are fixed here. The other fields stay null until set, and a null
         * text shows as empty.
         */
        public static ConfirmDialogBuilder create(Context context, ConfirmListener listener) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
            builder.context = context;
            builder.listener = listener;
            return builder;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNegativeButton(String text) {
            this.negativeText = text;
        }

        public void setPositiveButton(String text) {
            this.positiveText = text;
        }

        public PrivacyDialogBox build() {
            return new PrivacyDialogBox(this);
        }
    }

    public static class PrivacyDialogBox extends Dialog implements View.OnClickListener {
        private ConfirmDialogBuilder builder;

        PrivacyDialogBox(ConfirmDialogBuilder builder) {
            super(builder.context);
            this.builder = builder;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.confirm_dialog);
            ((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
            TextView message = findViewById(R.id.dialog_message);
            // The message is parsed as HTML so it can hold markup; a null message is passed
            // through rather than parsed.
            message.setText(builder.message == null ? null : Html.fromHtml(builder.message));
            // Without this movement method, links in the parsed HTML would render but not respond
            // to taps.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            TextView negative = findViewById(R.id.dialog_negative);
            negative.setText(builder.negativeText);
            negative.setOnClickListener(this);
            TextView positive = findViewById(R.id.dialog_positive);
            positive.setText(builder.positiveText);
            positive.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The dialog is gone before the listener runs, and any view other than the positive
            // button counts as cancel.
            dismiss();
            boolean confirm = v.getId() == R.id.dialog_positive;
            builder.listener.onConfirm(!confirm, confirm, null);
        }
    }
}
