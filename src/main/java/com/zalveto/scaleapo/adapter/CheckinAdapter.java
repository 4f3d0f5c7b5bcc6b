package com.zalveto.scaleapo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.view.CheckinView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over loaded check-ins that also tracks paging. page is the next page to request,
 * and inProcess blocks overlapping loads.
 */
public class CheckinAdapter extends BaseAdapter {

    private List<Checkin> entities = new ArrayList<>();
    private Context context;
    private Boolean lastPage = false;
    private Integer page = 1;
    private Boolean inProcess = false;

    public CheckinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;

        if (position > getCount()) return ret;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Checkin checkin = entities.get(position);

        // An id of -1 marks an ad slot rather than a real check-in. Each ad slot on screen has a
        // row of its own; a recycled ad row is used again.
        if (checkin.getId() != -1) {
            if (convertView instanceof CheckinView) {
                ((CheckinView) convertView).render(checkin);
            } else {
                CheckinView cv = new CheckinView(context);
                cv.render(checkin);
                ret = cv;
            }
        } else {
            if (convertView == null || convertView instanceof CheckinView) {
                ret = vi.inflate(R.layout.list_item_ad, parent, false);
            }
        }

        return ret;
    }

    public Boolean isLastPage() {
        return lastPage;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void addEntities(List<Checkin> checkins) {
        this.entities.addAll(checkins);
    }

    public void terminateLoading() {
        inProcess = false;
    }

    /**
     * Ends a load that failed: its page is requested again by the next load.
     */
    public void loadFailed() {
        page--;
        inProcess = false;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public List<Checkin> getEntities() {
        return entities;
    }

    /**
     * page and lastPage are left as they are, so reset page with setPage when reloading from the
     * start.
     */
    public void clearEntities() {
        this.entities.clear();
    }

    /**
     * Requests the current page and advances the counter at once. Further calls do nothing until
     * terminateLoading() or loadFailed() clears inProcess, so the caller must call one of them
     * whenever a load ends.
     */
    public void load(Checkin.LoadListener listener) {
        if (!inProcess) {
            Checkin.load(page, listener);
            page++;
            inProcess = true;
        }
    }
}
