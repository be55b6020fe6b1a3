package com.jaltevio.tutorial.ui

import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R

/**
 * Step one of the tutorial pager: a picture and its text, all in the layout.
 */
class TutorialStepOneFragment : Fragment(R.layout.tutorial_step_one)
