/*
 * Shows a success screen after items are removed, taking the window background, Lottie animation
 * and message text from navigation arguments. Partway through the animation the message is
 * revealed and slid up into place. When the animation ends, the fragment pops itself off the back
 * stack. The binding is assigned in onCreateView and must exist before onViewCreated attaches the
 * listeners.
 */
package com.talririx.speedyclean.ui.fragments.shared

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talririx.speedyclean.databinding.FragmentRemoveSuccessBinding

class ItemsRemovedFragment : Fragment() {
    private lateinit var binding: FragmentRemoveSuccessBinding
    private val args: ItemsRemovedFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = FragmentRemoveSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the background of the whole activity window, not just this fragment's view,
        // with the drawable resource passed as args.background.
        activity?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                args.background
            )
        )

        binding.lottieAnim.setAnimation(args.animation)

        binding.itemsRemoved.text = args.messageText

        binding.lottieAnim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Leaves automatically once playback finishes; the cancel callback does nothing,
                // so a cancelled animation does not navigate.
                findNavController().popBackStack()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        binding.lottieAnim.addAnimatorUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // The update listener fires on every frame; past 35% progress, the visibility check
            // below makes the reveal run only on the first such frame.
            if (progress > 0.35f) {
                if (binding.itemsRemoved.visibility != View.VISIBLE) {
                    // Reveal the message once and slide it up into place with a damped motion
                    binding.itemsRemoved.visibility = View.VISIBLE
                    val dpValue = 20f
                    val pxValue =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            dpValue,
                            resources.displayMetrics)

                    // At density 2.0, 20dp is 40px, so translationY steps through 40, 20, 8, 4, 2
                    // and then 0px over 300 ms.
                    val animator =
                        ObjectAnimator.ofFloat(binding.itemsRemoved,"translationY",
                            pxValue,
                            pxValue * 0.5f,
                            pxValue * 0.2f,
                            pxValue * 0.1f,
                            pxValue * 0.05f,
                            0f)

                    animator.duration = 300L
                    animator.start()
                }
            }
        }
    }
}
