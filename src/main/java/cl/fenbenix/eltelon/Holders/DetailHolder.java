/*
 * Shows a settings row with a title and a detail line, and reports taps to a ConfigAdapter
 * listener. ConfigAdapter creates it with the listener it holds at that moment. It then calls
 * configureHolder with the row's "title" and "detail" strings.
 */
package cl.fenbenix.eltelon.Holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.ConfigAdapter;

public class DetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private final TextView titleTextView;
    private final TextView descTextView;
    private final ConfigAdapter.ConfigAdapterClickListener listener;

    public DetailHolder(View itemView, ConfigAdapter.ConfigAdapterClickListener listener) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.title);
        descTextView = (TextView) itemView.findViewById(R.id.detail);

        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    public void configureHolder(String title, String detail){
        titleTextView.setText(title);
        descTextView.setText(detail);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the row's position at click time, which the listener uses to
        // index ConfigAdapter's data. No callback is made when the holder was built before a
        // listener was set.
        if(listener != null)listener.onViewClick(getAdapterPosition());
    }
}
