/*
 * Shows a settings row that has only a title and reports taps to ConfigAdapter's listener. The
 * listener is fixed when the holder is created; configureHolder only sets the text.
 */
package cl.fenbenix.eltelon.Holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.ConfigAdapter;

public class SimpleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private final TextView titleTextView;
    private final ConfigAdapter.ConfigAdapterClickListener listener;

    public SimpleHolder(View itemView, ConfigAdapter.ConfigAdapterClickListener listener) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.title);

        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    public void configureHolder(String title){
        titleTextView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Passes the row's current adapter position, and does nothing if no listener was set
        // before the holder was created.
        if(listener != null)listener.onViewClick(getAdapterPosition());
    }
}
