package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_sn_qr_code layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSnQrCodeBinding implements ViewBinding {
    /**
     * All seven views are required; bind throws before construction if any one is absent.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView addMowerQrInfoActionLabel;

    @NonNull
    public final Button addMowerQrManualInputAction;

    @NonNull
    public final Button addMowerQrShowInfoButton;

    @NonNull
    public final Button allowCameraAccessBtn;

    @NonNull
    public final DecoratedBarcodeView qrCodeScanner;

    @NonNull
    public final ConstraintLayout qrFooterView;

    @NonNull
    public final TextView qrHeaderView;

    public FragmentSnQrCodeBinding(@NonNull ConstraintLayout root,
            @NonNull TextView addMowerQrInfoActionLabel,
            @NonNull Button addMowerQrManualInputAction, @NonNull Button addMowerQrShowInfoButton,
            @NonNull Button allowCameraAccessBtn, @NonNull DecoratedBarcodeView qrCodeScanner,
            @NonNull ConstraintLayout qrFooterView, @NonNull TextView qrHeaderView) {
        this.root = root;
        this.addMowerQrInfoActionLabel = addMowerQrInfoActionLabel;
        this.addMowerQrManualInputAction = addMowerQrManualInputAction;
        this.addMowerQrShowInfoButton = addMowerQrShowInfoButton;
        this.allowCameraAccessBtn = allowCameraAccessBtn;
        this.qrCodeScanner = qrCodeScanner;
        this.qrFooterView = qrFooterView;
        this.qrHeaderView = qrHeaderView;
    }

    /**
     * Inflated detached so the parent's layout params apply. It is added to parent only when
     * attachToParent is true, and before bind runs, so a later failure leaves it attached.
     */
    public static FragmentSnQrCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sn_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSnQrCodeBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // The labeled block sends every failed lookup to one throw. id always holds the ID being
        // looked up, so the message names the first view not found.
        missingId: {
            id = R.id.add_mower_qr_info_action_label;
            TextView addMowerQrInfoActionLabel = rootView.findViewById(id);
            if (addMowerQrInfoActionLabel == null) {
                break missingId;
            }

            id = R.id.add_mower_qr_manual_input_action;
            Button addMowerQrManualInputAction = rootView.findViewById(id);
            if (addMowerQrManualInputAction == null) {
                break missingId;
            }

            id = R.id.add_mower_qr_show_info_button;
            Button addMowerQrShowInfoButton = rootView.findViewById(id);
            if (addMowerQrShowInfoButton == null) {
                break missingId;
            }

            id = R.id.allow_camera_access_btn;
            Button allowCameraAccessBtn = rootView.findViewById(id);
            if (allowCameraAccessBtn == null) {
                break missingId;
            }

            // DecoratedBarcodeView is the ZXing Android Embedded scanner view. The layout must
            // declare that class under this ID, or the assignment throws ClassCastException.
            id = R.id.qr_code_scanner;
            DecoratedBarcodeView qrCodeScanner = rootView.findViewById(id);
            if (qrCodeScanner == null) {
                break missingId;
            }

            id = R.id.qr_footer_view;
            ConstraintLayout qrFooterView = rootView.findViewById(id);
            if (qrFooterView == null) {
                break missingId;
            }

            id = R.id.qr_header_view;
            TextView qrHeaderView = rootView.findViewById(id);
            if (qrHeaderView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new FragmentSnQrCodeBinding((ConstraintLayout) rootView, addMowerQrInfoActionLabel,
                    addMowerQrManualInputAction, addMowerQrShowInfoButton, allowCameraAccessBtn,
                    qrCodeScanner, qrFooterView, qrHeaderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This surfaces as NullPointerException, with the resource name appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
