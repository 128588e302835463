/*
 * Holds the views of one baby row. ButterKnife fills them in the constructor, so the adapter can
 * set text and click handlers on recycled rows without looking the views up again.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class BabyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_name)
    TextView nameText;

    @BindView(R.id.text_sex)
    TextView sexText;

    @BindView(R.id.text_birthdate)
    TextView birtDateText;

    @BindView(R.id.image_edit)
    ImageView editImage;

    @BindView(R.id.image_remove)
    ImageView removeImage;

    @BindView(R.id.root)
    View root;

    public BabyViewHolder(View itemView) {
        super(itemView);

        // Runs once per inflated row; the holder is then reused for other positions.
        ButterKnife.bind(this, itemView);
    }
}
