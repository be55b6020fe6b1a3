package com.jaltevio.tutorial.ui

import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R

/**
 * Step two of the tutorial pager: a picture and its text, all in the layout.
 */
class TutorialStepTwoFragment : Fragment(R.layout.tutorial_step_two)
