/*
 * Lists the stored themes in a filterable ListView with an ad banner. Each view creation opens a
 * new RepositoryTheme, reads all themes through it, and feeds them to a ThemeListAdapter. Tapping
 * a row takes the theme from the adapter, stores its id on the host's LevelFragment and asks the
 * host to switch to it. setListener must be called before any tap, since onItemClick uses the
 * listener without a check.
 */
package br.com.syvilix.superquiz.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.listadapter.ThemeListAdapter;
import br.com.syvilix.superquiz.model.Theme;
import br.com.syvilix.superquiz.sql.RepositoryTheme;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ThemeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Listener mListener = null;
    /**
     * Static, so it is shared by every instance; onDestroy closes whichever repository was
     * assigned last.
     */
    private static RepositoryTheme repositoryTheme;
    private ListView listTheme;

    // Interface para alternar entre fragments e dar o Listener para este fragment
    public interface Listener {
        void switchToFragment(Fragment newFrag);
        LevelFragment getLevelFragment();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public ThemeFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme, container, false);

        AdView adView = (AdView) v.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("76636D1DD13D4723A5B0D56546BE64A3")
                .addTestDevice("DE366EA47C8BFD8E44AB46DE3E8BDD4B")
                .build();

        adView.loadAd(adRequest);

        // Assigned anew on each view creation; the theme list is read straight away.
        repositoryTheme = new RepositoryTheme(v.getContext());

        List<Theme> listThemes = repositoryTheme.findThemes();

        listTheme = (ListView)v.findViewById(R.id.list_theme);
        listTheme.setAdapter(new ThemeListAdapter(v.getContext(), listThemes));
        // With filtering on, adapter positions refer to the filtered list, which is why
        // onItemClick reads the item from the adapter.
        listTheme.setTextFilterEnabled(true);
        listTheme.setOnItemClickListener(this);
        registerForContextMenu(listTheme);

        return v;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The LevelFragment comes from the host, so the same instance receives the theme id and is
        // then shown.
        LevelFragment levelFragment = mListener.getLevelFragment();

        // Uso getItem em vez de get position porque a lista pode estar filtrada
        Theme theme = (Theme) listTheme.getAdapter().getItem(position);

        // Only the theme id is stored here; LevelFragment copies it into the question screen when
        // Select is pressed.
        levelFragment.setTheme(theme.getId());

        mListener.switchToFragment(levelFragment);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if(repositoryTheme != null){
            repositoryTheme.close();
        }
    }
}
