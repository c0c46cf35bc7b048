package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Wizard dialog: the step names on the left, the current card in the middle and the navigation
 * buttons of the card at the bottom. Each card says which navigations it offers, whether one is
 * valid now, what pressing it does and which card comes next.
 */
public class WizardDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private static final Dimension CARD_SIZE = new Dimension(600, 400);

    private final List<JLabel> stepLabels = new ArrayList<JLabel>(0);

    private final JPanel cardPane = new JPanel(new BorderLayout());

    private final Box navigationBar = Box.createHorizontalBox();

    private Card currentCard;

    public WizardDialog(Frame parent, List<String> stepNames)
    {
        super(parent, true);
        Box stepBox = Box.createVerticalBox();
        stepBox.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        for (String stepName : stepNames)
        {
            JLabel label = new JLabel(stepName);
            stepLabels.add(label);
            stepBox.add(label);
            stepBox.add(Box.createVerticalStrut(8));
        }
        cardPane.setPreferredSize(CARD_SIZE);
        cardPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        navigationBar.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        getContentPane().add(stepBox, BorderLayout.WEST);
        getContentPane().add(cardPane, BorderLayout.CENTER);
        getContentPane().add(navigationBar, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                navigate(Navigation.Cancel);
            }
        });
    }

    public void setFirstCard(Card card)
    {
        setCurrentCard(card);
        pack();
    }

    public Card getCurrentCard()
    {
        return currentCard;
    }

    private void setCurrentCard(Card card)
    {
        if (null != currentCard)
        {
            currentCard.wizard = null;
        }
        currentCard = card;
        card.wizard = this;
        cardPane.removeAll();
        cardPane.add(card, BorderLayout.CENTER);
        setTitle(card.getTitle());
        for (int i = 0; i < stepLabels.size(); i++)
        {
            JLabel label = stepLabels.get(i);
            label.setFont(label.getFont().deriveFont(i == card.getStep() ? Font.BOLD : Font.PLAIN));
        }
        navigationBar.removeAll();
        navigationBar.add(Box.createHorizontalGlue());
        for (Navigation navigation : Navigation.values())
        {
            JButton button = card.navigationButtons.get(navigation);
            if (null != button)
            {
                navigationBar.add(button);
                navigationBar.add(Box.createHorizontalStrut(8));
            }
        }
        JButton helpButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.HELP"), 'H');
        HelpManager.getInstance().linkHelp(helpButton, () -> currentCard.getHelpID());
        navigationBar.add(helpButton);
        card.updateNavigationBar();
        cardPane.revalidate();
        cardPane.repaint();
        navigationBar.revalidate();
        navigationBar.repaint();
    }

    /**
     * Runs a navigation of the current card: the card processes it, then the wizard moves to the
     * next or previous card or closes.
     */
    private void navigate(Navigation navigation)
    {
        if (!currentCard.isValid(navigation) || !currentCard.process(navigation))
        {
            return;
        }
        switch (navigation)
        {
            case Next:
                Card next = currentCard.getNextCard();
                if (null != next)
                {
                    setCurrentCard(next);
                }
                break;
            case Previous:
                if (null != currentCard.getPreviousCard())
                {
                    setCurrentCard(currentCard.getPreviousCard());
                }
                break;
            default:
                dispose();
                break;
        }
    }

    /**
     * A card of the wizard.
     */
    public abstract static class Card extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final Card previousCard;

        private final Map<Navigation, JButton> navigationButtons = new EnumMap<Navigation, JButton>(
            Navigation.class);

        private transient WizardDialog wizard;

        /**
         * @param previousCard the card Previous goes back to
         * @param navigations the navigations the card offers; Cancel is always offered
         */
        public Card(Card previousCard, Navigation... navigations)
        {
            super(new BorderLayout());
            this.previousCard = previousCard;
            for (Navigation navigation : navigations)
            {
                navigationButtons.put(navigation, createButton(navigation));
            }
            navigationButtons.put(Navigation.Cancel, createButton(Navigation.Cancel));
        }

        private JButton createButton(final Navigation navigation)
        {
            JButton button = UCD.createButton(navigation.getText(), navigation.name().charAt(0));
            button.addActionListener(e -> {
                if (null != wizard)
                {
                    wizard.navigate(navigation);
                }
            });
            return button;
        }

        /**
         * Enables each navigation button as the card finds it valid now.
         */
        public final void updateNavigationBar()
        {
            for (Map.Entry<Navigation, JButton> entry : navigationButtons.entrySet())
            {
                entry.getValue().setEnabled(isValid(entry.getKey()));
            }
        }

        public final Card getPreviousCard()
        {
            return previousCard;
        }

        public abstract String getTitle();

        /**
         * @return the index of the card's step among the step names
         */
        public abstract int getStep();

        protected abstract String getHelpID();

        protected abstract Card getNextCard();

        protected abstract boolean isValid(Navigation navigation);

        /**
         * Does the work of the navigation.
         *
         * @return false to stay on the card
         */
        protected abstract boolean process(Navigation navigation);
    }

    /**
     * Navigation buttons of a card, in their order on the bar.
     */
    public enum Navigation
    {
        Previous, Next, Complete, Cancel;

        String getText()
        {
            return ResourceManager.getString("COMMON.TXT." + name().toUpperCase(Locale.ENGLISH));
        }
    }
}
