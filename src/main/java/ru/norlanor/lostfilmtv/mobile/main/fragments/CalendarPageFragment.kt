/*
 * Declares a Fragment subclass that adds no members, so all its behavior comes from Fragment.
 */
package ru.norlanor.lostfilmtv.mobile.main.fragments

import androidx.fragment.app.Fragment

class CalendarPageFragment : Fragment()
