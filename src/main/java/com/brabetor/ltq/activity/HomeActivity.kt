/*
 * Lists the catalogue loaded at login and opens a stream's detail screen in R.id.content on the
 * back stack, so back returns to the list.
 */
package com.brabetor.ltq.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.StreamAdapter
import app.auth.AuthManager
import app.update.UpdateActivity
import app.vod.detail.VodDetailFragment
import com.crystalfuturesltq2.ltq.R

class HomeActivity : UpdateActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupToolbar()
        val list = findViewById<RecyclerView>(R.id.rvStreams)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter keeps the list held at this moment; assigning AuthManager.streams later
        // doesn't reach it.
        list.adapter = StreamAdapter(AuthManager.streams).apply {
            // Each click replaces the shown detail and adds a back stack entry, so back walks
            // through earlier details before the list returns.
            setOnItemClickListener { item, _ ->
                supportFragmentManager.beginTransaction().replace(R.id.content, VodDetailFragment.newInstance(item.streamId))
                    .addToBackStack(null).commit()
            }
        }
        // The list lies under the detail screen: hidden while one is open.
        supportFragmentManager.addOnBackStackChangedListener {
            // For example, with two details open the count is 2 and the list stays gone; popping
            // both brings it to 0 and shows the list.
            list.visibility = if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
    }

    fun setupToolbar() = setSupportActionBar(findViewById(R.id.toolbar))
}
