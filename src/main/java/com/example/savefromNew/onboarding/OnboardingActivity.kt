/*
 * Runs the onboarding pager, treating index 4 (5 - 1) as the last page. Swipes are blocked in both
 * directions, so the next button does most of the navigation: it moves one page at a time and
 * opens the main screen from the last page. The page listener sets the button text, hides the
 * close label and moves the indicator, which leaves out page 0.
 */
package com.example.savefromNew.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.example.savefromNew.R
import com.example.savefromNew.common.ui.CustomViewPager
import com.example.savefromNew.main.MainActivity
import onboarding.OnboardingAdapter
import app.ui.binding.OnboardingBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class OnboardingActivity : AppCompatActivity(R.layout.activity_onboarding) {

    /**
     * The binding is created lazily on first access, which comes after super.onCreate has inflated
     * the layout given to the constructor.
     */
    private val binding by viewBinding(ActivityBindingFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvClose.visibility = View.GONE
        // With both directions blocked, only a move event with no horizontal change gets past the
        // pager's gate and reaches the swipe listener.
        binding.viewPager.disableLeftSwipe = true
        binding.viewPager.disableRightSwipe = true
        binding.viewPager.adapter = OnboardingAdapter(this)
        binding.viewPager.listener = object : CustomViewPager.OnSwipeListener {

            override fun onSwipe() {
                // On the last page the listener clears itself before opening the main screen, so
                // it fires only once.
                if (binding.viewPager.currentItem == 4) {
                    binding.viewPager.listener = null
                    startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
                }
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit


            override fun onPageScrollStateChanged(state: Int) = Unit


            override fun onPageSelected(position: Int) {
                when (position) {
                    // Page 0 hides the close label and the indicator, and returns before the
                    // indicator is updated.
                    0 -> {
                        binding.tvClose.visibility = View.GONE
                        binding.pageIndicator.visibility = View.GONE
                        return
                    }
                    5 - 1 -> {
                        binding.btnSwipe.text = getString(R.string.start)
                        binding.tvClose.visibility = View.GONE
                    }
                    else -> {
                        binding.btnSwipe.text = getString(R.string.next)
                        binding.tvClose.visibility = View.GONE
                    }
                }
                refreshIndicator()
                // The indicator shows the four pages after page 0, so page 3 selects dot 2.
                binding.pageIndicator.count = 5 - 1
                binding.pageIndicator.selection = position - 1
            }
        })
        binding.btnSwipe.setOnClickListener(ButtonClickListener(ButtonClickListener.INDEX_NEXT, this))
        binding.tvClose.setOnClickListener(ButtonClickListener(ButtonClickListener.INDEX_SKIP, this))
    }

    fun onNextClicked() {
        val viewPager = binding.viewPager
        // Pages below the last one advance with animation; on the last page this opens the main
        // screen.
        if (viewPager.currentItem < 5 - 1) {
            refreshIndicator()
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun refreshIndicator() {
        // The indicator is made visible only while the close label is visible; otherwise its
        // visibility is left unchanged.
        if (binding.tvClose.visibility == View.VISIBLE) {
            binding.pageIndicator.visibility = View.VISIBLE
        }
    }
}
