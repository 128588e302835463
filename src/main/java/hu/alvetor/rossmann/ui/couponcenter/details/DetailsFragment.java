/*
 * Displays a single coupon's title and details text inside a Mosby MVP fragment whose presenter
 * adds no behaviour. The coupon can come straight from the constructor or be rebuilt from its JSON
 * form in the arguments. setup runs after the view binding, so the bound text views exist before
 * it fills them.
 */
package hu.alvetor.rossmann.ui.couponcenter.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;

/**
 * Shows one coupon's title and details text. The coupon is handed in through the constructor and
 * kept in the arguments, so a fragment that the system makes again reads it from there.
 */
public class DetailsFragment extends MvpFragment<Contract.View, Contract.Presenter> implements Contract.View {

    @BindView(R.id.text_title) TextView titleText;
    @BindView(R.id.text_description) TextView descriptionText;

    private static final String EXTRA_COUPON = "coupon";

    private Coupon coupon;

    private Unbinder unbinder;

    /**
     * A public no-argument constructor lets the system recreate the fragment; in that case coupon
     * stays null until setup reads it back from the arguments.
     */
    public DetailsFragment() {
    }

    public DetailsFragment(Coupon coupon){
        this.coupon = coupon;
        Bundle arguments = new Bundle();
        // The coupon must be non-null, since toJSON is called on it here; the JSON string is what
        // survives recreation.
        arguments.putString(EXTRA_COUPON, coupon.toJSON());
        setArguments(arguments);
    }

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_center_details, null);
        // The binding must happen before setup, which writes into titleText and descriptionText.
        unbinder = ButterKnife.bind(this, view);
        setup();
        return view;
    }

    private void setup() {
        // This expects arguments that hold the coupon key, as the coupon constructor sets them; a
        // fragment built with the no-argument constructor and no arguments has none to read.
        if (coupon == null) {
            coupon = Coupon.fromJSON(getArguments().getString(EXTRA_COUPON));
        }
        titleText.setText(coupon.title);
        descriptionText.setText(coupon.details);
    }

    @Override
    public void onDestroy() {
        // This releases the ButterKnife bindings made in onCreateView before the superclass
        // teardown runs.
        unbinder.unbind();
        super.onDestroy();
    }
}
