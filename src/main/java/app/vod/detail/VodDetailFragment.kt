package app.vod.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.SpacingItemDecoration
import app.common.ThemePrefs
import app.common.createToast
import app.common.playStream
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.crystalfuturesltq2.ltq.R
import com.brabetor.api.XApi
import com.brabetor.core.data.ServerInfo
import com.brabetor.core.data.Stream
import com.brabetor.core.data.UserInfo
import com.brabetor.core.data.VodInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import app.auth.AuthManager
import adapter.StreamAdapter
import databinding.FragmentVodDetailBinding
import app.base.BaseFragment
import dialog.TrailerDialog

class VodDetailFragment : BaseFragment() {
    /**
     * Id of the stream on display; it is set by newInstance and replaced when a related item is
     * clicked, after which the screen reloads for the new id.
     */
    private var streamId = 0
    private lateinit var binding: FragmentVodDetailBinding

    private var vodInfo: VodInfo? = null
    /**
     * Holds the info request for the current stream; it is cleared before each new fetch and when
     * the view is destroyed, so a pending result never reaches stale or destroyed views.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each provider is resolved on first access and then cached for the fragment's lifetime, so
     * later reads reuse the same value.
     */
    private val userInfoProvider = lazy { loadUserInfo() }
    private val serverInfoProvider = lazy { loadServerInfo() }

    private val userInfo: UserInfo
        get() = userInfoProvider.value

    private val serverInfo: ServerInfo
        get() = serverInfoProvider.value

    private val playerHelper: ThemePrefs by lazy { ThemePrefs(context) }

    /**
     * Looked up again on every read, so it always follows the current streamId; it is null when
     * the id does not resolve to a stream.
     */
    private val selectedStream: Stream?
        get() = AuthManager.findStream(streamId)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVodDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeActivity()?.setupToolbar()
        binding.rvRelated.addItemDecoration(SpacingItemDecoration(5, 1))
        binding.rvRelated.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.btnPlay.requestFocus()
        binding.btnBack.setOnClickListener(::handleBackClick)
        binding.btnPlay.setOnClickListener(::handlePlayClick)
        binding.btnFavorite.setOnClickListener(::handleFavoriteClick)
        binding.btnTrailer.setOnClickListener(::handleTrailerClick)

        if (arrayOf("ltq2", "ltqtest").contains("app85")) {
            binding.imgBackground.setImageResource(R.drawable.ltq_connecting_world)
        } else {
            binding.imgBackground.setImageResource(R.drawable.splash)
        }
        updateFavoriteIcon()
        loadVodInfo()
    }

    private fun handleBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    private fun handlePlayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Nothing plays when the id has no matching stream; the player choice comes from
        // playerHelper's stored preference.
        selectedStream?.let { stream ->
            playStream(stream, requireContext(), playerHelper.preferredPlayer(), userInfo, serverInfo)
        }
    }

    private fun handleFavoriteClick(@Suppress("UNUSED_PARAMETER") view: View) {
        selectedStream?.let { stream ->
            lifecycleScope.launch {
                stream.toggleFavorite(this@VodDetailFragment)
                updateFavoriteIcon()
            }
        }
    }

    private fun handleTrailerClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showTrailer()
    }

    private fun showTrailer() {
        // vodInfo is set only after a fetch succeeds, so a trailer click does nothing while
        // loading or after a response without info.
        vodInfo?.let {
            val trailerDialog = TrailerDialog(it.trailer) { }
            trailerDialog.show(childFragmentManager, null)
        }
    }

    private fun loadVodInfo() {
        showProgress("Loading info...")
        val selectedStream = selectedStream

        // Title, favorite icon and poster are filled from the local stream at once, before the
        // network result arrives.
        binding.txtTitle.text = selectedStream?.name
        updateFavoriteIcon()
        Glide.with(this)
            .load(selectedStream?.streamIcon)
            .apply(RequestOptions().placeholder(R.drawable.poster).error(R.drawable.poster))
            .into(binding.imgPoster)

        // Drops any earlier request, so a slower reply for a previously shown id cannot overwrite
        // this one.
        disposables.clear()
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where views may be touched.
        val fetchInfoMaybe = XApi(userInfo.portalUrl, userInfo.username, userInfo.password).fetchVodInfo(streamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        disposables.add(fetchInfoMaybe.subscribe({ info ->
            hideProgress()
            // Stored even when null, which disables the trailer for a stream whose response has no
            // info.
            vodInfo = info?.info
            // Genre keeps its text up to the first space and the date keeps its first four
            // characters, so "Drama Thriller" with "2019-05-10" shows "Drama | Release Date 2019".
            info?.info?.let { concreteInfo ->
                binding.txtInfo.text = "${concreteInfo.genre?.substringBefore(" ")} | Release Date ${concreteInfo.releasedate?.take(4)}"

                // Re-reads the stream for the currently selected id
                Glide.with(this)
                    .load(this@VodDetailFragment.selectedStream?.streamIcon)
                    .into(binding.imgCover)

                binding.txtPlot.text = concreteInfo.plot
                val rating = concreteInfo.rating?.toFloatOrNull() ?: 0f
                // The rating is halved for the bar, so "7.4" shows 3.7; a missing or unparseable
                // value shows 0.
                binding.ratingBar.rating = rating / 2
            }
        }, { error ->
            hideProgress()
            error.printStackTrace()
            createToast(requireContext(), "ERROR", "${error.message}", R.drawable.ic_info).show()
        }))

        // Requires the current id to resolve to a stream; a null stream throws here. At most 20
        // related streams are requested.
        val relatedStreams = AuthManager.relatedStreams(selectedStream!!, 20L)
        val adapter = StreamAdapter(relatedStreams).apply {
            setOnItemClickListener { item, _ ->
                if (item is Stream) {
                    // Switching replaces the content in place rather than pushing a new fragment,
                    // so back still leaves the detail screen; items that are not Stream are
                    // ignored.
                    streamId = item.streamId
                    binding.btnPlay.requestFocus()
                    loadVodInfo()
                }
            }
        }
        binding.rvRelated.adapter = adapter
    }


    private fun updateFavoriteIcon() {
        // A null stream or a false flag both show the empty icon.
        if (selectedStream?.isFavorite == true) {
            binding.btnFavorite.setImageResource(R.drawable.ic_favorite_filled)
        } else {
            binding.btnFavorite.setImageResource(R.drawable.ic_favorite_empty)
        }
    }

    override fun onBackPressed(): Boolean {
        // Pops this fragment, and returning true reports the back press as handled.
        parentFragmentManager.popBackStack()
        return true
    }

    companion object {
        fun newInstance(streamId: Int): VodDetailFragment {
            // The id is assigned directly on the new instance before it is attached.
            return VodDetailFragment().apply { this.streamId = streamId }
        }
    }
}
